/*
 * Checks the home screen widgets. Adding a widget of either size starts WidgetService, and running
 * that service fills each widget with the month title, total and wallet. WidgetHost makes an
 * update addressed to a provider reach every widget id of that provider, so getViewFor(id) can
 * read the result. Each createWidget starts the service once, so runStartedService must follow
 * each one. It takes the started intent and runs the service as the system would. The file also
 * checks the path where the database can't be opened, and the manifest's receivers.
 */
package jp.norletor.moritaro.treasureroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import jp.norletor.moritaro.treasureroid.service.WidgetService;
import jp.norletor.moritaro.treasureroid.widget.MainWidget31Provider;
import jp.norletor.moritaro.treasureroid.widget.MainWidget41Provider;

/**
 * Installs WidgetHost in place of the default AppWidgetManager shadow for every test here.
 */
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest extends AppTestBase {
	/** The home screen's part: an update for a provider reaches each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Turns an update by provider into an update for all of that provider's ids.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Test
	public void addedWidgetsShowTheMonthAndWallet() {
		// Expected total: -1500 - 2000 = -3500. Expected wallet: 5000 - 1500 = 3500, since the
		// credit 2,000 is left out.
		add(month + "03", "食費", -1500, "0");
		add(month + "04", "服", -2000, "1");
		db.insertWalletMoney(month + "01", "5000");
		ShadowAppWidgetManager widgets = Shadow.extract(AppWidgetManager.getInstance(app));

		// Adding the widget runs the provider's onUpdate, which starts the service.
		int small = widgets.createWidget(MainWidget31Provider.class, R.layout.widget);
		runStartedService();
		int large = widgets.createWidget(MainWidget41Provider.class, R.layout.widget);
		runStartedService();

		// Both sizes are expected to show the same title, figures and colours.
		for (int id : new int[] {small, large}) {
			View widget = widgets.getViewFor(id);
			assertEquals(monthTitle(month), ((TextView) widget.findViewById(R.id.title_total_month)).getText().toString());
			TextView total = (TextView) widget.findViewById(R.id.text_total_month);
			assertEquals("-3,500円", total.getText().toString());
			assertEquals(Color.RED, total.getCurrentTextColor());
			TextView wallet = (TextView) widget.findViewById(R.id.text_wallet);
			assertEquals("3,500円", wallet.getText().toString());
			assertEquals(Color.CYAN, wallet.getCurrentTextColor());
		}
	}

	@Test
	public void unreadableDatabaseStillUpdatesTheWidgetAndToastsTheError() {
		// The open failure is logged at ERROR, which would otherwise fail the check in noErrorLog.
		errorExpected = true;
		// The database can't be opened: a folder stands where its file would be.
		app.getDatabasePath("sqldata").mkdirs();
		ShadowAppWidgetManager widgets = Shadow.extract(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(MainWidget31Provider.class, R.layout.widget);
		runStartedService();

		// A service has no window for a dialog; the widget still gets the month's title.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The toast names the exception class.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("SQLiteCantOpenDatabaseException"));
		// The month title is still written even though the database failed.
		assertEquals(monthTitle(month), ((TextView) widgets.getViewFor(id).findViewById(R.id.title_total_month)).getText().toString());
	}

	@Test
	public void manifestRegistersBothWidgets() {
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
		List<String> receivers = new ArrayList<String>();
		for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(update, 0)) {
			receivers.add(info.activityInfo.name);
		}
		// Exactly these two receivers, in this order. WidgetBaseProvider itself is not registered
		// for updates.
		assertEquals(List.of(MainWidget31Provider.class.getName(), MainWidget41Provider.class.getName()), receivers);
	}

	/** Runs the service that the widget's update started, as the system would. */
	private void runStartedService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());
		// Runs onCreate and then onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(WidgetService.class, started).create().startCommand(0, 1);
	}
}
