/*
 * Shows a pie chart of totals per item between two year-month bounds, held in from and to as
 * six-character year-month strings. onCreate makes the two header labels open month pickers and
 * reads the bounds from the launching intent, replacing each missing one with the current month
 * from Util. onResume writes the bounds into the header, asks DatabaseHelper.getTotalList for the
 * per-item sums and passes them to the chart view. Picking a month in either dialog replaces that
 * bound and calls onResume again to redraw.
 */
package jp.norletor.moritaro.treasureroid.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.norletor.moritaro.treasureroid.R;
import jp.norletor.moritaro.treasureroid.helper.DatabaseHelper;
import jp.norletor.moritaro.treasureroid.util.Util;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.demo.DemoView;
import org.afree.data.general.DefaultPieDataset;

public class ChartActivity extends Activity {
	/**
	 * Lower bound passed to getTotalList. onResume slices it into four year digits and two month
	 * digits, so it needs at least six characters.
	 */
	private String from = null;
	private String to = null;
    /**
     * Ids passed to showDialog and matched in onCreateDialog to decide which bound a picked month
     * replaces.
     */
    private final int DIALOG_FROM = 11;
    private final int DIALOG_TO = 12;
    /**
     * Month labels shown in the pickers, kept in a field so the click listeners can turn a tapped
     * index back into its label.
     */
    private String[] mMonthList = null;
	
	/**
	 * 処理開始処理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, and the layout must exist
		// before the header labels are looked up below.
		try {
			// カスタムタイトルを使用可能にする
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			// 画面のレイアウトを設定
			setContentView(R.layout.chart);
			// レイアウトを登録
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.chart_title);
			
			super.onCreate(savedInstanceState);
			
	        // IDからTextViewを取得
	        TextView total_from = (TextView)findViewById(R.id.total_from);
	        total_from.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                showDialog(DIALOG_FROM);
	            }
	        });
	        TextView total_to = (TextView)findViewById(R.id.total_to);
	        total_to.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                showDialog(DIALOG_TO);
	            }
	        });
	        
			Intent intent = getIntent();
			this.from = intent.getStringExtra("from");
			this.to = intent.getStringExtra("to");
			// デフォルトの年月設定
			if(this.from == null) {
				this.from = Util.getNowYearMonth();
			}
			// デフォルトの年月設定
			if(this.to == null) {
				this.to = Util.getNowYearMonth();
			}
		} catch(Exception e) {
			Log.e("ERROR", e.toString());
			Util.showErrorAlert(getBaseContext(),e.toString());					
		}
	}

	/**
	 * 開始後処理
	 */
	@Override
	protected void onResume() {
		// データベースヘルパ変数
		DatabaseHelper dbhelper = new DatabaseHelper(getBaseContext());
		try {
			super.onResume();
			
	        // タイトル編集
	        TextView total_from = (TextView)findViewById(R.id.total_from);
	        // Puts a slash after the four year digits to get the display form, undoing the slash
	        // removal done in the pickers.
	        total_from.setText(from.substring(0, 4) + "/" + from.substring(4, 6));
	        TextView total_to = (TextView)findViewById(R.id.total_to);
	        total_to.setText(to.substring(0, 4) + "/" + to.substring(4, 6));
			
			// グラフデータ編集
			DefaultPieDataset dataset = new DefaultPieDataset();
			// 支出データ取得
			List<HashMap<String,String>> list = dbhelper.getTotalList(from,to);
			// 支出データ編集
			Iterator<HashMap<String,String>> it = list.iterator();
			// Each row gives an item name and its summed amount as text. The sum is parsed as an
			// int for the formatted label and as a double for the slice size, so a non-numeric sum
			// throws and is handled by the catch.
			while(it.hasNext()) {
				// 支出リスト設定
				HashMap<String,String> data = it.next();
				// 支出金額の変換
				String disp_sum = String.format(getBaseContext().getString(R.string.price_format),Util.getNumberFormatStr(Integer.parseInt(data.get("sum"))));
				// 編集データを返す
				dataset.setValue(data.get("item") + "\n(" + disp_sum + ")", Double.parseDouble(data.get("sum")));
			}
			// チャートを作成
			AFreeChart chart = ChartFactory.createPieChart(getBaseContext().getString(R.string.title_chart_result), dataset, true, false, false);
			// デモビュー
			DemoView area = (DemoView)findViewById(R.id.chart_area);
			area.setChart(chart);
		} catch(Exception e) {
			Log.e("ERROR", e.toString());
			// Any failure, including a bound too short to slice, is logged and shown as an alert,
			// and the finally block still closes the helper.
			Util.showErrorAlert(getBaseContext(),e.toString());					
		} finally {
			// DB 解放
			dbhelper.close();
		}
	}
	
	/**
	 * ダイアログ開始
	 */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        // データベースヘルパ変数
        DatabaseHelper dbhelper = new DatabaseHelper(getBaseContext());
        // Managed dialogs are built once per id and then reused, so the month list is read when a
        // picker is first opened, not each time it is shown.
        try {
            // 月データリスト取得
            mMonthList = dbhelper.getMonthList();
            // ダイアログビルダー取得
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // タイトルをセット
            builder.setTitle(R.string.dialog_month);
            // ダイアログIDでダイアログを区別し、それぞれを作成
            switch(id) {
            case DIALOG_FROM:
                // リスト設定
                builder.setItems(mMonthList,new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog,int which) {
                        // 年月を保存
                        from = mMonthList[which].replace("/","");
                        // 画面再描画
                        onResume();
                    }
                });
                break;
            case DIALOG_TO:
                // リスト設定
                builder.setItems(mMonthList,new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog,int which) {
                        // 年月を保存
                        to = mMonthList[which].replace("/","");
                        // 画面再描画
                        onResume();
                    }
                });
                break;
            // An unknown id leaves the builder with only a title and no items.
            default:
                break;
            }
            dialog = builder.create();
        } catch(Exception e) {
            // On failure the framework default is returned instead, and the finally block still
            // closes the helper.
            return super.onCreateDialog(id);
        } finally {
            // DB 解放
            dbhelper.close();
        }
        return dialog;
    }
}
