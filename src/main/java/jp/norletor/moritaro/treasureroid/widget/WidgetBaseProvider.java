package jp.norletor.moritaro.treasureroid.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import jp.norletor.moritaro.treasureroid.service.WidgetService;

/**
 * Shared provider of both widget sizes. Every update starts WidgetService, which fills both.
 */
public class WidgetBaseProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// ウィジェットの更新はサービスで行う
		context.startService(new Intent(context, WidgetService.class));
	}
}
