package jp.norletor.moritaro.treasureroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import jp.norletor.moritaro.treasureroid.activity.ListActivity;
import jp.norletor.moritaro.treasureroid.activity.MainActivity;
import jp.norletor.moritaro.treasureroid.helper.DatabaseHelper;
import jp.norletor.moritaro.treasureroid.util.Util;

/** Runs the app in Robolectric; a test fails on any ERROR log unless it expects one. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	protected DatabaseHelper db;
	protected String month;
	protected String lastMonth;
	protected boolean errorExpected = false;

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
		db = new DatabaseHelper(app);
		month = Util.getNowYearMonth();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		lastMonth = Util.zeroPadding(c.get(Calendar.YEAR), 4) + Util.zeroPadding(c.get(Calendar.MONTH) + 1, 2);
	}

	@After
	public void noErrorLog() {
		if (!errorExpected) {
			List<String> errors = new ArrayList<String>();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ERROR")) {
				errors.add(item.msg);
			}
			assertEquals(new ArrayList<String>(), errors);
		}
	}

	protected void add(String date, String item, int price, String credit) {
		db.insertExpenditure(date, item, String.valueOf(price), "", credit);
	}

	/** Starts the launcher activity that the manifest names, as a tap on the app's icon does. */
	protected ActivityController<MainActivity> launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Opens the month list from the home screen's button. */
	protected ListActivity launchList() {
		MainActivity home = launch().get();
		home.findViewById(R.id.btn_list).performClick();
		return follow(home, ListActivity.class).get();
	}

	/** Starts the activity that the given one started last, after checking its class. */
	protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Imports from the home menu; the host's file picker hands back this file as a content URI. */
	protected static void importFile(MainActivity home, File file) {
		clickMenu(home, R.string.option_import);
		Intent picker = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("*/*", picker.getType());
		Uri picked = Uri.parse("content://picker/document/" + file.getName());
		shadowOf(home.getContentResolver()).registerInputStreamSupplier(picked, () -> {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				throw new UncheckedIOException(e);
			}
		});
		shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** Picks the options menu item with the given label from the menu the activity builds. */
	protected static void clickMenu(Activity activity, int titleRes) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (activity.getString(titleRes).equals(item.getTitle().toString())) {
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				return;
			}
		}
		throw new AssertionError("no menu item " + activity.getString(titleRes));
	}

	/** The title the app shows for a yyyyMM month. */
	protected static String monthTitle(String yyyyMM) {
		return yyyyMM.substring(0, 4) + "年" + yyyyMM.substring(4) + "月";
	}

	/** The yyyy/MM form in which the app lists a yyyyMM month. */
	protected static String slashedMonth(String yyyyMM) {
		return yyyyMM.substring(0, 4) + "/" + yyyyMM.substring(4);
	}

	protected static TextView view(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	protected static String text(Activity activity, int id) {
		return view(activity, id).getText().toString();
	}
}
