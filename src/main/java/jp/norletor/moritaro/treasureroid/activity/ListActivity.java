/*
 * Shows one month's expenditures as a list with that month's total, and lets the user open an
 * entry for editing, switch to another month, chart the month or mail its data. onCreate wires the
 * row click and fixes mTarget from the "target" extra or the current month. onResume then reads
 * the total and rows for mTarget from DatabaseHelper, binds a new adapter and starts
 * WidgetService. Picking a month in the dialog rewrites mTarget and calls onResume directly to
 * redraw everything for that month.
 */
package jp.norletor.moritaro.treasureroid.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import jp.norletor.moritaro.treasureroid.R;
import jp.norletor.moritaro.treasureroid.adapter.ExpenditureListAdapter;
import jp.norletor.moritaro.treasureroid.helper.DatabaseHelper;
import jp.norletor.moritaro.treasureroid.service.WidgetService;
import jp.norletor.moritaro.treasureroid.util.Util;

public class ListActivity extends Activity
{
	// メニューのID
	private final int OPTION_LIST = Menu.FIRST;
	/**
	 * Offsets from Menu.FIRST keep the three menu item IDs distinct; onOptionsItemSelected
	 * switches on these values.
	 */
	private final int OPTION_OUTPUT = Menu.FIRST + 1;
	private final int OPTION_CHART = Menu.FIRST + 2;

	// ダイアログのID
	private final int DIALOG_MONTH = 11;

	// 表示対象期間
	private String mTarget = null;

	// 選択可能な月の一覧
	private String[] mMonthList = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	try {
	        super.onCreate(savedInstanceState);
	        super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	        super.setContentView(R.layout.list);
			super.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.list_title);

			// リストビューのアイテムをクリックした時の処理
	        ListView list_month_expenditure = (ListView)findViewById(R.id.list_month_expenditure);
	        list_month_expenditure.setOnItemClickListener(new OnItemClickListener()
	        {
	            @SuppressWarnings("unchecked")
				public void onItemClick(
	                    AdapterView<?> parent, View view, int position, long id)
	            {
	                // Each row is a string map; its "id" entry tells EditActivity which record to
	                // edit, and returning here runs onResume, which reloads the list.
	                HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position);

	                Intent intent = new Intent(ListActivity.this, EditActivity.class);
	                intent.putExtra("id", data.get("id"));
	                startActivityForResult(intent, 1);
	            }
	        });

	        // 遷移元の値を取得
			mTarget = super.getIntent().getStringExtra("target");
			// With no extra, the current month is used; onResume slices mTarget as four year and
			// two month characters, e.g. "201204" gives "2012" and "04".
			if(mTarget == null){
				mTarget = Util.getNowYearMonth();
			}
    	} catch (Exception e) {
    		// Setup failures are logged and shown as an alert instead of ending the activity.
    		Log.e("ERROR", e.toString());
    		Util.showErrorAlert(super.getBaseContext(), e.toString());
    	}
    }

    @Override
    protected void onResume()
    {
    	// The helper is created before the try so the finally block closes it on every path,
    	// including when a query throws.
    	DatabaseHelper dbhelper = new DatabaseHelper(super.getBaseContext());
    	try {
	    	super.onResume();

	    	// 対象年月の表示
			TextView text_list = (TextView)findViewById(R.id.text_list);
			text_list.setText(String.format(super.getString(R.string.text_list), mTarget.substring(0,4), mTarget.substring(4,6)));

			// 合計支出の表示
			int total = dbhelper.getTotalMonth(mTarget);
			TextView text_list_total = (TextView)findViewById(R.id.text_list_total);
			text_list_total.setText(String.format(super.getString(R.string.price_format), Util.getNumberFormatStr(total)));
			// A negative total is shown red and zero or above cyan, the same rule MainActivity
			// uses.
			if(total < 0){
				text_list_total.setTextColor(Color.RED);
			}else{
				text_list_total.setTextColor(Color.CYAN);
			}

			// リストを表示
	        List<HashMap<String, String>> list = dbhelper.getListMonthExpenditure(mTarget);

	        // A new adapter is set on each resume, so a month switch or a return from EditActivity
	        // shows fresh rows.
	        ExpenditureListAdapter adapter = new ExpenditureListAdapter(this, R.layout.expenditure, list);
	        ListView list_month_expenditure = (ListView)findViewById(R.id.list_month_expenditure);
	        list_month_expenditure.setAdapter(adapter);

	        // ウィジェットの更新
	        Intent intent = new Intent(this, WidgetService.class);
	        startService(intent);
        } catch (Exception e) {
    		Log.e("ERROR", e.toString());
    		Util.showErrorAlert(this, e.toString());
    	} finally {
	    	dbhelper.close();
	    }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
    	try {
    		// メニューの追加
    		menu.add(0, OPTION_LIST, 0, R.string.option_othermonth).setIcon(android.R.drawable.ic_menu_recent_history);
    		// Items appear in the order added (other month, chart, output), not in ID order.
    		menu.add(0, OPTION_CHART, 0, R.string.option_chart).setIcon(android.R.drawable.ic_menu_report_image);
        	menu.add(0, OPTION_OUTPUT, 0, R.string.option_output).setIcon(android.R.drawable.ic_menu_send);
    	} catch (Exception e) {
    		Log.e("ERROR", e.toString());
    		Util.showErrorAlert(super.getBaseContext(), e.toString());
    	}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		try {
	        switch(item.getItemId())
	        {
	        case OPTION_LIST:
	        	// showDialog builds the month dialog once through onCreateDialog and reuses it
	        	// afterwards, so the month list is read from the database only on first opening.
	        	super.showDialog(DIALOG_MONTH);
	            break;

	        case OPTION_OUTPUT:
				DatabaseHelper dbhelper = new DatabaseHelper(this);
	        	String data = Util.getList(dbhelper, mTarget);

	        	// ACTION_SENDTO with a bare mailto: URI targets mail apps; the subject is the
	        	// formatted month header plus "のデータ" and the body is Util.getList's text for
	        	// mTarget.
	        	Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
	        	intent.putExtra(Intent.EXTRA_SUBJECT, String.format(super.getString(R.string.text_list), mTarget.substring(0,4), mTarget.substring(4,6)) + "のデータ");
	        	intent.putExtra(Intent.EXTRA_TEXT, data);
	        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	super.startActivity(intent);
	            break;

	        case OPTION_CHART:
				Intent chartIntent = new Intent(this, ChartActivity.class);
				// Passing mTarget as both from and to limits the chart to this single month.
				chartIntent.putExtra("from", mTarget);
				chartIntent.putExtra("to", mTarget);
				startActivityForResult(chartIntent, 1);
				break;

	        default:
	            break;
	        }
		} catch (Exception e) {
    		Log.e("ERROR", e.toString());
    		Util.showErrorAlert(super.getBaseContext(), e.toString());
    	}

		return super.onOptionsItemSelected(item);
	}

	@Override
    protected Dialog onCreateDialog(int id)
    {
        // 該当するIDのダイアログを生成
		DatabaseHelper dbhelper = new DatabaseHelper(super.getBaseContext());
       	// The helper is closed in both branches: by finally for DIALOG_MONTH and directly for any
       	// other id.
       	switch (id)
    	{
        case DIALOG_MONTH:
        	try {
				// 履歴ダイアログ
				mMonthList = dbhelper.getMonthList();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.dialog_month);
				// mMonthList is kept in a field so the click listener can map the chosen index
				// back to its label.
				builder.setItems(mMonthList, new DialogInterface.OnClickListener () {
					public void onClick(DialogInterface dialog, int which) {
						// Any slash is removed to form mTarget, e.g. "2012/04" becomes "201204";
						// onResume is called directly to redraw header, total and list for that
						// month.
						mTarget = mMonthList[which].replace("/", "");
						onResume();
					}
				});
				return builder.create();
        	} catch (Exception e) {
        		Log.e("ERROR", e.toString());
        		Util.showErrorAlert(super.getBaseContext(), e.toString());
        	} finally {
    	    	dbhelper.close();
    	    }
        	break;

        default:
        	dbhelper.close();
        	break;
    	}

    	// Reached on failure or an unknown id; the base Activity implementation returns null.
    	return super.onCreateDialog(id);
     }
}
