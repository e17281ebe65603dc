/*
 * Stand-in for AFreeChart's ChartFactory, which no registry serves: it makes the pie chart the app
 * asks for. DemoView always draws each key as a legend line; tooltips and URLs have no meaning on
 * that view.
 */
package org.afree.chart;

import org.afree.data.general.DefaultPieDataset;

public class ChartFactory {
	public static AFreeChart createPieChart(String title, DefaultPieDataset dataset, boolean legend, boolean tooltips, boolean urls) {
		return new AFreeChart(title, dataset);
	}
}
