/*
 * Checks the chart screen opened from home. On opening, it should cover only the current month.
 * Picking a month in either field should redraw the pie with each item's spending over the chosen
 * range. The setup stores four entries this month and one last month. slices() reads the keys and
 * values the chart view was handed, so the checks don't depend on any drawing. pick() relies on
 * the month dialog listing this month first and last month second.
 */
package jp.norletor.moritaro.treasureroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.afree.chart.demo.DemoView;
import org.afree.data.general.DefaultPieDataset;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.norletor.moritaro.treasureroid.activity.ChartActivity;
import jp.norletor.moritaro.treasureroid.activity.MainActivity;

public class ChartTest extends AppTestBase {
	private ChartActivity chart;

	@Before
	public void openChartFromHome() {
		// Two 食費 rows this month add up to 1,500 + 500 = 2,000. The 300,000 给料 income is expected
		// to give no slice, while the credit entry 日用品 does get one.
		add(month + "03", "食費", -1500, "0");
		add(month + "05", "日用品", -1234567, "1");
		add(month + "08", "食費", -500, "0");
		add(month + "10", "給料", 300000, "0");
		add(lastMonth + "10", "食費", -9999, "0");
		MainActivity home = launch().get();
		home.findViewById(R.id.btn_chart).performClick();
		chart = follow(home, ChartActivity.class).get();
	}

	@Test
	public void chartDrawsThisMonthsSpendingPerItem() {
		String shown = slashedMonth(month);
		assertEquals(shown, text(chart, R.id.total_from));
		assertEquals(shown, text(chart, R.id.total_to));
		// Each key is the item, a line break and the amount in yen, and the value is the spend as
		// a positive number.
		assertEquals("日用品\n(1,234,567円)=1234567.0, 食費\n(2,000円)=2000.0", slices());
	}

	@Test
	public void pickedMonthsRedrawInEitherOrder() {
		// To last month, from this one: the range is backwards and still counts both months.
		pick(R.id.total_to);
		assertEquals(slashedMonth(lastMonth), text(chart, R.id.total_to));
		// 日用品 exists only this month and stays 1,234,567. 食費 sums both months: 1,500 + 500 + 9,999
		// = 11,999.
		assertEquals("日用品\n(1,234,567円)=1234567.0, 食費\n(11,999円)=11999.0", slices());

		pick(R.id.total_from);
		// With both fields on last month, only its single 食費 entry of 9,999 is left.
		assertEquals("食費\n(9,999円)=9999.0", slices());
	}

	/** Taps the month field and picks last month, the second of the months with entries. */
	private void pick(int field) {
		chart.findViewById(field).performClick();
		AlertDialog months = ShadowAlertDialog.getLatestAlertDialog();
		// Index 1 is the second listed month.
		shadowOf(months).clickOnItem(1);
	}

	/** What the chart view was handed to draw, slice by slice. */
	@SuppressWarnings("rawtypes")
	private String slices() {
		// The view at chart_area is read back as a DemoView, and getChart() returns the chart it
		// was last given.
		DefaultPieDataset dataset = ((DemoView) chart.findViewById(R.id.chart_area)).getChart().getDataset();
		List<String> slices = new ArrayList<String>();
		for (Comparable key : dataset.getKeys()) {
			slices.add(key + "=" + dataset.getValue(key));
		}
		return String.join(", ", slices);
	}
}
