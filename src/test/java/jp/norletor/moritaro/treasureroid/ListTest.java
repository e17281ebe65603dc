/*
 * Checks the month list screen. It should open on this month with its rows sorted by day, a
 * coloured total and coloured amounts. The other-month menu should switch the list, and the chart
 * and output menu items should pass on the month that is shown. The setup stores three entries
 * this month out of day order, plus one entry last month.
 */
package jp.norletor.moritaro.treasureroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.norletor.moritaro.treasureroid.activity.ListActivity;

public class ListTest extends AppTestBase {
	private String title;
	private String lastTitle;

	@Before
	public void addEntries() {
		// These are stored as days 15, 02 and 09, so the row order checked below must come from
		// sorting, not from insertion.
		add(month + "15", "給料", 3000, "0");
		add(month + "02", "食費", -1200, "1");
		add(month + "09", "本", -900, "0");
		add(lastMonth + "20", "電気代", -4500, "0");
		title = monthTitle(month);
		lastTitle = monthTitle(lastMonth);
	}

	@Test
	public void listShowsThisMonthOldestFirst() {
		ListActivity list = launchList();

		assertEquals(title, text(list, R.id.text_list));
		// Unlike the home wallet, the credit 食費 counts toward this total: 3000 - 1200 - 900 = 900,
		// which is positive and so cyan.
		assertEquals("900円", text(list, R.id.text_list_total));
		assertEquals(Color.CYAN, view(list, R.id.text_list_total).getCurrentTextColor());
		ListView rows = (ListView) list.findViewById(R.id.list_month_expenditure);
		assertEquals(3, rows.getCount());
		// Each row shows only the two-digit day.
		assertRow(rows.getChildAt(0), "02", "食費", "-1,200円", Color.RED);
		assertRow(rows.getChildAt(1), "09", "本", "-900円", Color.RED);
		assertRow(rows.getChildAt(2), "15", "給料", "3,000円", Color.CYAN);
	}

	@Test
	public void otherMonthRedrawsTheList() {
		ListActivity list = launchList();
		clickMenu(list, R.string.option_othermonth);
		AlertDialog months = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog offers each month that has entries, in yyyy/MM form, this month before last.
		assertArrayEquals(new CharSequence[] {slashedMonth(month), slashedMonth(lastMonth)}, shadowOf(months).getItems());
		shadowOf(months).clickOnItem(1);

		assertEquals(lastTitle, text(list, R.id.text_list));
		assertEquals("-4,500円", text(list, R.id.text_list_total));
		assertEquals(Color.RED, view(list, R.id.text_list_total).getCurrentTextColor());
		ListView rows = (ListView) list.findViewById(R.id.list_month_expenditure);
		assertEquals(1, rows.getCount());
		// List items are the HashMap rows keyed "item", "price" and so on.
		assertEquals("電気代", ((HashMap<?, ?>) rows.getItemAtPosition(0)).get("item"));

		// The chart from the menu covers the month shown.
		clickMenu(list, R.string.option_chart);
		Intent chart = shadowOf(list).getNextStartedActivity();
		// Both ends of the chart range are set to the month being shown.
		assertEquals(lastMonth, chart.getStringExtra("from"));
		assertEquals(lastMonth, chart.getStringExtra("to"));
	}

	@Test
	public void outputMailsTheMonth() {
		ListActivity list = launchList();
		clickMenu(list, R.string.option_output);

		Intent mail = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mail goes to "mailto:" with no recipient filled in.
		assertEquals("mailto:", mail.getDataString());
		assertEquals(title + "のデータ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String day = slashedMonth(month) + "/";
		// The body has one line per entry, in the same tab-separated form as export: full date,
		// item, raw price, note (empty here) and credit flag.
		assertEquals(day + "02\t食費\t-1200\t\t1\n" + day + "09\t本\t-900\t\t0\n" + day + "15\t給料\t3000\t\t0\n",
				mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Checks one list row by its view ids: the day, the item, the formatted price and the price's
	 * colour.
	 */
	private static void assertRow(View row, String day, String item, String price, int color) {
		assertEquals(day, ((TextView) row.findViewById(R.id.expenditure_date)).getText().toString());
		assertEquals(item, ((TextView) row.findViewById(R.id.expenditure_item)).getText().toString());
		TextView priceView = (TextView) row.findViewById(R.id.expenditure_price);
		assertEquals(price, priceView.getText().toString());
		assertEquals(color, priceView.getCurrentTextColor());
	}
}
