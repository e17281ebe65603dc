/*
 * Records a new expenditure. Each time the screen becomes visible, onResume resets the shared date
 * to today and the price title to red. The register button gathers the fields, signs the amount by
 * the title colour and inserts a row through DatabaseHelper.insertExpenditure, closing the screen
 * on success. Date and item selection come from ExpenditureBaseActivity.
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

import java.util.Calendar;

import jp.norletor.moritaro.treasureroid.R;
import jp.norletor.moritaro.treasureroid.helper.DatabaseHelper;
import jp.norletor.moritaro.treasureroid.util.Util;

/**
 * 入力画面アクティビティ
 */
public class InputActivity extends ExpenditureBaseActivity {
	/* 処理開始処理 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must come before setContentView, and both must come before
		// super.onCreate, because the base class looks up the titles in this layout.
		try {
			// カスタムタイトルを使用可能にする
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			// 画面のレイアウトを設定
			setContentView(R.layout.input);
			// カスタムタイトル設定
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.input_title);
			
			super.onCreate(savedInstanceState);
			
	        // 登録ボタンにリスナー設定
	        Button btn_reg = (Button)findViewById(R.id.btn_reg);
	        btn_reg.setOnClickListener(new View.OnClickListener() {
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
	        		// A red title marks an expense, saved with a leading minus, so 1200 becomes
	        		// -1200; cyan keeps the typed value.
	        		if (csl.getDefaultColor() == Color.RED) {
	        			price = "-" + price;
	        		}
	            	// The credit flag is stored as text: "1" when checked, otherwise "0".
	            	String credit_flg = "0";
	            	if(credit) {
	            		credit_flg = "1";
	            	}
	            	Log.w("DEBUG",date + ":" + item + ":" + price + ":" + note + ":" + credit);
	            	// データベースヘルパ変数
	            	DatabaseHelper dbhelper = new DatabaseHelper(getBaseContext());
				    // If the insert fails, the screen stays open with the input kept. The helper
				    // is closed either way.
				    if(dbhelper.insertExpenditure(date,item,price,note,credit_flg)) {
				    	finish();
				    }
				    dbhelper.close();
	            }
	        });
		} catch(Exception e) {
			Log.e("ERROR",e.toString());
			Util.showErrorAlert(getBaseContext(),e.toString());					
		}
	}
	
	/* 画面再表示処理 */
	@Override
	protected void onResume() {
		try {
	        // Because this runs on every resume, a date or income choice made before leaving the
	        // screen is reset to today and expense.
	        super.onResume();
			
	        // カレンダーから年月日情報を取得
	        Calendar calendar = Calendar.getInstance();
	        mYear = calendar.get(Calendar.YEAR);
	        // Calendar months are zero-based, so one is added to match the 1-based mMonth.
	        mMonth = calendar.get(Calendar.MONTH) + 1;
	        mDay = calendar.get(Calendar.DAY_OF_MONTH);
	        // 日付の文字列を生成する
			updateDateEdit();
			// 金額デフォルトを支出にする
            TextView title_price = (TextView)findViewById(R.id.title_price);
            title_price.setTextColor(Color.RED);
		} catch(Exception e) {
			Log.e("ERROR", e.toString());
			Util.showErrorAlert(getBaseContext(),e.toString());					
		}
	}
}
