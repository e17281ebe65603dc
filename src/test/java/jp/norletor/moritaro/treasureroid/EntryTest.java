/*
 * Drives the entry screens. A new entry goes from the home button through InputActivity. An
 * existing one is opened from the month list into EditActivity, where update, cancel and delete
 * are each checked against the stored rows. openEdit() stores two rows this month and taps the
 * first list row: 食費 at -1200 on day 02 with a note and credit, then 本 at -900 on day 07. So every
 * edit test starts on the 食費 row. The price title's colour carries the sign: red stores a negative
 * amount and cyan a positive one.
 */
package jp.norletor.moritaro.treasureroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.norletor.moritaro.treasureroid.activity.EditActivity;
import jp.norletor.moritaro.treasureroid.activity.InputActivity;
import jp.norletor.moritaro.treasureroid.activity.ListActivity;
import jp.norletor.moritaro.treasureroid.activity.MainActivity;

public class EntryTest extends AppTestBase {
	@Test
	public void newEntryIsStoredFromItsScreen() {
		// These rows are last month, so the new entry will be this month's only row, which get(0)
		// below depends on. They also fill the item dialog that is checked later.
		add(lastMonth + "01", "交通費", -200, "0");
		add(lastMonth + "02", "食費", -300, "0");
		add(lastMonth + "03", "食費", -400, "0");
		ActivityController<MainActivity> home = launch();
		home.get().findViewById(R.id.btn_new).performClick();
		InputActivity input = follow(home.get(), InputActivity.class).get();
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int monthOfYear = now.get(Calendar.MONTH) + 1;
		// The field starts at today in y/M/d with no zero padding, for example "…/6/9" rather than
		// "…/06/09".
		assertEquals(year + "/" + monthOfYear + "/" + now.get(Calendar.DAY_OF_MONTH), text(input, R.id.edit_date));

		// The picker's month is 0-based; the screen and the stored date are 1-based.
		input.findViewById(R.id.title_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, monthOfYear - 1, 1);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Runs what the dialog's button posted to the main looper, so the field has been updated
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(year + "/" + monthOfYear + "/1", text(input, R.id.edit_date));

		input.findViewById(R.id.title_item).performClick();
		AlertDialog items = ShadowAlertDialog.getLatestAlertDialog();
		// Items already used are offered, and 食費 (used twice) is expected before 交通費.
		assertArrayEquals(new CharSequence[] {"食費", "交通費"}, shadowOf(items).getItems());
		shadowOf(items).clickOnItem(0);
		assertEquals("食費", text(input, R.id.edit_item));

		TextView title_price = view(input, R.id.title_price);
		// The title starts red, and each tap flips it between red and cyan, so after two taps it
		// is red again and 800 is stored as -800.
		assertEquals(Color.RED, title_price.getCurrentTextColor());
		title_price.performClick();
		assertEquals(Color.CYAN, title_price.getCurrentTextColor());
		title_price.performClick();
		assertEquals(Color.RED, title_price.getCurrentTextColor());
		view(input, R.id.edit_price).setText("800");
		view(input, R.id.edit_note).setText("ランチ");
		((CheckBox) input.findViewById(R.id.check_credit)).setChecked(true);
		input.findViewById(R.id.btn_reg).performClick();

		// Registering closes the input screen.
		assertTrue(input.isFinishing());
		HashMap<String, String> stored = db.getListMonthExpenditure(month).get(0);
		// Day 1 is stored zero-padded after the yyyyMM month, as yyyyMM01.
		assertEquals(month + "01", stored.get("date"));
		assertEquals("食費", stored.get("item"));
		assertEquals("-800", stored.get("price"));
		assertEquals("ランチ", stored.get("note"));
		assertEquals("1", stored.get("credit"));
		// Pausing and resuming home makes it read this month's total again.
		home.pause().resume();
		assertEquals("-800円", text(home.get(), R.id.text_total_month));
	}

	@Test
	public void editShowsTheRowAndStoresTheChange() {
		EditActivity edit = openEdit();
		// Both the month and the day are shown without leading zeros. Day 02 shows as "2".
		assertEquals(Integer.parseInt(month.substring(0, 4)) + "/" + Integer.parseInt(month.substring(4)) + "/2", text(edit, R.id.edit_date));
		assertEquals("食費", text(edit, R.id.edit_item));
		assertEquals("1200", text(edit, R.id.edit_price));
		assertEquals("昼", text(edit, R.id.edit_note));
		// The field holds 1200 without a sign. The red title is what marks the stored -1200 as
		// spending.
		assertEquals(Color.RED, view(edit, R.id.title_price).getCurrentTextColor());
		assertTrue(((CheckBox) edit.findViewById(R.id.check_credit)).isChecked());

		// A cyan title stores the amount as income.
		view(edit, R.id.edit_price).setText("1500");
		// One tap turns the red title cyan, so 1500 is stored as +1500.
		edit.findViewById(R.id.title_price).performClick();
		edit.findViewById(R.id.btn_update).performClick();

		assertTrue(edit.isFinishing());
		List<HashMap<String, String>> rows = db.getListMonthExpenditure(month);
		// Rows come back in day order: the edited day-02 row first, then the untouched 本 row at
		// -900.
		assertEquals("1500", rows.get(0).get("price"));
		assertEquals("食費", rows.get(0).get("item"));
		assertEquals("-900", rows.get(1).get("price"));
	}

	@Test
	public void cancelLeavesTheEntry() {
		EditActivity edit = openEdit();
		view(edit, R.id.edit_item).setText("本");
		// Cancel discards the typed 本, and the stored item stays 食費.
		edit.findViewById(R.id.btn_cancel).performClick();

		assertTrue(edit.isFinishing());
		assertEquals("食費", db.getListMonthExpenditure(month).get(0).get("item"));
	}

	@Test
	public void deleteRemovesTheEntry() {
		EditActivity edit = openEdit();
		edit.findViewById(R.id.btn_delete).performClick();

		assertTrue(edit.isFinishing());
		List<HashMap<String, String>> rows = db.getListMonthExpenditure(month);
		// Only 本 remains, and the month total falls to its -900.
		assertEquals(1, rows.size());
		assertEquals("本", rows.get(0).get("item"));
		assertEquals(-900, db.getTotalMonth(month));
	}

	/** Opens the edit screen from the first row of this month's list. */
	private EditActivity openEdit() {
		db.insertExpenditure(month + "02", "食費", "-1200", "昼", "1");
		add(month + "07", "本", -900, "0");
		ListActivity list = launchList();
		ListView rows = (ListView) list.findViewById(R.id.list_month_expenditure);
		shadowOf(rows).performItemClick(0);
		return follow(list, EditActivity.class).get();
	}
}
