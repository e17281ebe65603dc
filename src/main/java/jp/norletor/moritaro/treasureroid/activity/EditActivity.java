/*
 * Lets the user change or delete one stored expenditure record, identified by the "id" extra of
 * the launching intent. onResume loads the record through DatabaseHelper.getExpenditure and
 * spreads it over the shared date fields and the item, price, note and credit widgets; a leading
 * minus on the price is shown as a red price title instead. The update button reverses that
 * mapping and saves through updateExpenditure, and the delete button removes the record. Date
 * picking, item picking and the price colour toggle come from ExpenditureBaseActivity.
 */
package jp.norletor.moritaro.treasureroid.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import jp.norletor.moritaro.treasureroid.R;
import jp.norletor.moritaro.treasureroid.helper.DatabaseHelper;
import jp.norletor.moritaro.treasureroid.util.Util;

public class EditActivity extends ExpenditureBaseActivity {
	// お小遣い編集ID
    private String mId = null;
	
    /**
     * 処理開始処理
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must come before super.onCreate because the base class looks up the date,
		// item and price titles in this layout.
		try {
			// カスタムタイトルを使用可能にする
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			// 画面のレイアウトを設定
			setContentView(R.layout.edit);
			// カスタムタイトル設定
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.edit_title);
			
			super.onCreate(savedInstanceState);
	        // 削除ボタンにリスナーを設定
	        Button btn_delete = (Button)findViewById(R.id.btn_delete);
	        btn_delete.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// データベースヘルパ変数
	            	DatabaseHelper dbhelper = new DatabaseHelper(getBaseContext());
	            	// 削除処理
	            	dbhelper.deleteExpenditure(mId);
	            	// DB 解放
	            	dbhelper.close();
	            	// アクティビティ終了
	            	EditActivity.this.finish();
	            }
	        });
            // 更新ボタンにリスナーを設定
	        Button btn_update = (Button)findViewById(R.id.btn_update);
	        btn_update.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// 項目を取得
	            	EditText edit_item = (EditText)findViewById(R.id.edit_item);
	            	String item = edit_item.getText().toString();
	            	// 金額を取得
	            	EditText edit_price = (EditText)findViewById(R.id.edit_price);
	            	String price = edit_price.getText().toString();
	            	// 備考を取得
	            	EditText edit_note = (EditText)findViewById(R.id.edit_note);
	            	String note = edit_note.getText().toString();
	            	// クレジットを取得
	            	CheckBox check_credit = (CheckBox)findViewById(R.id.check_credit);
	            	Boolean credit = check_credit.isChecked();
	            	// 日付を取得
	            	String date = Util.zeroPadding(mYear,4) + Util.zeroPadding(mMonth,2) + Util.zeroPadding(mDay,2);
	            	// 支出表示を確認
	        		TextView title_price = (TextView) findViewById(R.id.title_price);
	        		ColorStateList csl = title_price.getTextColors();
	        		// A red title marks an expense, which is stored as a negative amount. For
	        		// example, 500 typed while the title is red is saved as -500; any other colour
	        		// saves the amount unchanged.
	        		if (csl.getDefaultColor() == Color.RED) {
	        			price = "-" + price;
	        		}
	            	// Credit is stored as the text flag "1" or "0", the same values onResume
	            	// compares against.
	            	String credit_flg = "0";
	            	if(credit) {
	            		credit_flg = "1";
	            	}
	            	Log.d("DEBUG",date + ":" + item + ":" + price + ":" + note + ":" + credit);
	            	// データベースヘルパ変数
	            	DatabaseHelper dbhelper = new DatabaseHelper(getBaseContext());
				    // The screen closes only when the update reports success; otherwise it stays
				    // open with the input intact. The helper is closed in both cases.
				    if(dbhelper.updateExpenditure(mId,date,item,price,note,credit_flg)) {
				    	// アクティビティ終了
				    	EditActivity.this.finish();
				    }
				    // DB 解放
				    dbhelper.close();
	            }
	        });
            // キャンセルボタンにリスナーを設定
            Button btn_cancel = (Button)findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// アクティビティ終了
                	EditActivity.this.finish();
                }
            });
		} catch(Exception e) {
			Log.e("ERROR", e.toString());
			Util.showErrorAlert(getBaseContext(),e.toString());					
		}
	}

	/**
	 * 再描画処理
	 */
	@Override
	protected void onResume() {
		// データベースヘルパ変数
		DatabaseHelper dbhelper = new DatabaseHelper(getBaseContext());
		try {
			// Runs on every return to the screen, so the record is reloaded and replaces whatever
			// the fields held.
			super.onResume();
			// 編集IDを取得
            mId = getIntent().getStringExtra("id");
            // 実データを取得
            HashMap<String,String> map = dbhelper.getExpenditure(mId);
            // 日付をセットする
            String date = map.get("date");
			// Fixed offsets expect the stored YYYYMMDD layout. mMonth stays 1-based, which is what
			// the base date picker expects.
			mYear = Integer.parseInt(date.substring(0, 4));
			mMonth = Integer.parseInt(date.substring(4, 6));
			mDay = Integer.parseInt(date.substring(6, 8));
			updateDateEdit();
			// 項目を表示
	        EditText edit_item = (EditText)findViewById(R.id.edit_item);
	        edit_item.setText(map.get("item"));
	        // 金額を表示する
	        String price = map.get("price");
	        TextView title_price = (TextView)findViewById(R.id.title_price);
	        EditText edit_price = (EditText)findViewById(R.id.edit_price);
	        // A leading minus selects expense mode: the title turns red and only the digits after
	        // the sign go into the field, so -500 shows as a red 500. Anything else, including an
	        // empty price, is shown as income in cyan.
	        if(price.length() > 0 && price.substring(0,1).equals("-")) {
	        	// 支出に変更
	            title_price.setTextColor(Color.RED);
	            // 金額をセットする
	            edit_price.setText(price.substring(1));
	        } else {
	        	// 収入に変更
	            title_price.setTextColor(Color.CYAN);
	            // 金額をセットする
	            edit_price.setText(price);
	        }
	        // 備考を表示する
	        EditText edit_note = (EditText)findViewById(R.id.edit_note);
	        edit_note.setText(map.get("note"));
	        // クレジットのチェックをセットする
	        CheckBox check_credit = (CheckBox)findViewById(R.id.check_credit);
	        // Any credit value other than "1" leaves the box unchecked.
	        check_credit.setChecked(map.get("credit").equals("1"));
		} catch(Exception e) {
			Log.e("ERROR", e.toString());
			// A missing record or a malformed field is logged and shown as an alert, and the
			// helper is still closed in finally.
			Util.showErrorAlert(getBaseContext(),e.toString());					
		} finally {
			// DB 解放
			dbhelper.close();
		}
	}

}
