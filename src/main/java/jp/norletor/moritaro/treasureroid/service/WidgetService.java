/*
 * Refreshes the home-screen widgets each time the service is started and then stops itself. It
 * reads the current month's net total and the wallet balance through DatabaseHelper and writes
 * them into one RemoteViews built from the widget layout. That same view goes to both widget
 * providers, so they always show the same figures. Values below zero are coloured red and all
 * others cyan.
 */
package jp.norletor.moritaro.treasureroid.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import jp.norletor.moritaro.treasureroid.R;
import jp.norletor.moritaro.treasureroid.helper.DatabaseHelper;
import jp.norletor.moritaro.treasureroid.util.Util;
import jp.norletor.moritaro.treasureroid.widget.MainWidget31Provider;
import jp.norletor.moritaro.treasureroid.widget.MainWidget41Provider;

public class WidgetService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		// Start-only service; it offers no binding.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
		RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.widget);
		// Each DatabaseHelper query opens and closes its own connection; the close in finally
		// releases the helper.
		DatabaseHelper dbhelper = new DatabaseHelper(this);

		try
		{
			String target_month = Util.getNowYearMonth();
			// The title takes the year and month from the first four and next two characters of
			// the current year-month string.
			views.setTextViewText(R.id.title_total_month, String.format(this.getString(R.string.text_list), target_month.substring(0, 4), target_month.substring(4, 6)));

			// The net of income and spending for the month, so it goes negative when spending is
			// larger.
			int month_total         = dbhelper.getTotalMonth(target_month);
			CharSequence month_view = String.format(this.getString(R.string.price_format), Util.getNumberFormatStr(month_total));
			views.setTextViewText(R.id.text_total_month, month_view);
			if (month_total < 0)
				views.setTextColor(R.id.text_total_month, Color.RED);
			else
				views.setTextColor(R.id.text_total_month, Color.CYAN);

			int wallet_total         = dbhelper.getTotalWallet();
			CharSequence wallet_view = String.format(this.getString(R.string.price_format), Util.getNumberFormatStr(wallet_total));
			views.setTextViewText(R.id.text_wallet, wallet_view);
			if (wallet_total < 0)
				views.setTextColor(R.id.text_wallet, Color.RED);
			else
				views.setTextColor(R.id.text_wallet, Color.CYAN);
		}
		catch (Exception e)
		{
			Log.e("ERROR", e.toString());
			// On failure the widgets are still updated with whatever was already set on the views.
			// A service has no window for a dialog, so the error is shown as a toast.
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		finally
		{
			if( dbhelper != null)
				dbhelper.close();
		}

		// Runs after the try block even if it failed, so both widget sizes always get an update.
		widgetManager.updateAppWidget(new ComponentName(this, MainWidget31Provider.class), views);
		widgetManager.updateAppWidget(new ComponentName(this, MainWidget41Provider.class), views);

		// The service stops after one refresh and does not keep running between starts.
		this.stopSelf();
	}
}
