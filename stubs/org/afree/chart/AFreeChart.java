/*
 * Stand-in for AFreeChart's chart, which no registry serves: a titled pie over a dataset, drawn by
 * DemoView. It holds only what the app and DemoView use.
 */
package org.afree.chart;

import org.afree.data.general.DefaultPieDataset;

public class AFreeChart {
	private final String title;
	private final DefaultPieDataset dataset;

	public AFreeChart(String title, DefaultPieDataset dataset) {
		this.title = title;
		this.dataset = dataset;
	}

	public String getTitle() {
		return title;
	}

	public DefaultPieDataset getDataset() {
		return dataset;
	}
}
