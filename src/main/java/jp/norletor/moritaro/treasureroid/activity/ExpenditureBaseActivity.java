/*
 * Shared base for the input and edit screens. It holds the chosen date in mYear, mMonth (1-based)
 * and mDay. It makes the date title open a date picker, the item title open a list of known items,
 * and the price title switch between red and cyan. Subclasses must set their layout before calling
 * onCreate here and must fill the date fields before the date dialog is first shown. They read the
 * price title colour to decide the sign of the amount.
 */
package jp.norletor.moritaro.treasureroid.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import jp.norletor.moritaro.treasureroid.R;
import jp.norletor.moritaro.treasureroid.helper.DatabaseHelper;
import jp.norletor.moritaro.treasureroid.util.Util;

public class ExpenditureBaseActivity extends Activity {
	protected int mDay;
	/**
	 * The month is kept 1-based, one more than the picker's month index.
	 */
	protected int mMonth;
	protected int mYear;
    /**
     * Item names from the database, kept so the list click can turn the tapped index into text.
     */
    protected String[] mItemList = null;
    // ダイアログID定義
    static final int DIALOG_DATE = 0;
    static final int DIALOG_ITEM = 1;

    /* 処理開始処理 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The findViewById calls below need the subclass layout already set; otherwise the
			// listener setup fails and the catch reports it.
			super.onCreate(savedInstanceState);
			// 日付選択ボタンにリスナー設定
	        TextView title_date = (TextView)findViewById(R.id.title_date);
	        title_date.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		// 日付ダイアログ表示
	        		showDialog(DIALOG_DATE);
	            }
	        });
            // 項目選択ボタンにリスナー設定
	        TextView title_item = (TextView)findViewById(R.id.title_item);
	        title_item.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		// 項目ダイアログ表示
	        		showDialog(DIALOG_ITEM);
	            }
	        });
	        // 金額選択ボタンにリスナー設定
	        TextView title_price = (TextView)findViewById(R.id.title_price);
	        title_price.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// 金額欄色変更
	            	changePriceColor((TextView) v);
	            }
	        });
		} catch(Exception e) {
			Log.e("ERROR", e.toString());
			Util.showErrorAlert(getBaseContext(),e.toString());					
		}
	}

    /* ダイアログ表示処理 */
	@Override
    protected Dialog onCreateDialog(int id) {
        switch(id) {
        case DIALOG_DATE:
    		try {
            	// カレンダーから日付取得
    			return new DatePickerDialog(this, dateSetListener, mYear, mMonth-1, mDay);
    		} catch(Exception e) {
    			Log.e("ERROR", e.toString());
    			Util.showErrorAlert(getBaseContext(),e.toString());					
    		}
            break;
        case DIALOG_ITEM:
        	// Managed dialogs are created once per id and then reused, so the item list is read
        	// only when this dialog is first built.
        	try {
    			// データベースヘルパ確保
    			DatabaseHelper dbhelper = new DatabaseHelper(getBaseContext());
    			// 項目リスト取得
    			mItemList = dbhelper.getItemList();
    			dbhelper.close();
    			
				// ダイアログビルダー取得
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        // タイトルをセット
		        builder.setTitle(R.string.dialog_item);
		        // リスト設定
		        builder.setItems(mItemList,new DialogInterface.OnClickListener(){
		             public void onClick(DialogInterface dialog,int which) {
		            	 // 項目を表示
		            	 EditText edit_item = (EditText)findViewById(R.id.edit_item);  
		            	 edit_item.setText(mItemList[which]);
		             }
		        });
				// ダイアログ作成
		        AlertDialog alert = builder.create();
				// ダイアログを返す
				return alert;
        	} catch(Exception e) {
        		Log.e("ERROR", e.toString());
				Util.showErrorAlert(getBaseContext(),e.toString());					
        	}
        	break;
        }
        // Reached only for other ids or after a failure; Activity's default returns no dialog.
        return super.onCreateDialog(id);
    }
	
	/**
	 * 日付リスナー
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		/**
		 * 日付設定
		 */
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			try {
    	        // 画面上に設定する
    			mYear = year;
    			// Restores the 1-based month, so a picker index of 0 stores 1.
    			mMonth = monthOfYear + 1;
    			mDay = dayOfMonth;
    			updateDateEdit();
			} catch(Exception e) {
    			Log.e("ERROR", e.toString());
    			Util.showErrorAlert(getBaseContext(),e.toString());					
			}
		}
	};
	
	/**
	 * 日付編集処理
	 */
    protected void updateDateEdit() {
    	try {
    		EditText edit_date = (EditText)findViewById(R.id.edit_date);
    		// The numbers are joined without padding, so month 3 and day 7 appear as 3 and 7
    		// rather than 03 and 07.
    		edit_date.setText(new StringBuilder().append(mYear).append("/").append(mMonth).append("/").append(mDay));
    	} catch(Exception e) {
			Log.e("ERROR", e.toString());
			Util.showErrorAlert(getBaseContext(),e.toString());					
		}
    }
	
	/**
	 * 金額色変更処理
	 * @param v テキスト
	 */
    protected void changePriceColor(TextView v) {
    	try {
    		// 色の設定
    		ColorStateList csl = v.getTextColors();
    		int color = csl.getDefaultColor();
    		// Red and cyan swap with each other. Any other colour, such as the layout default,
    		// becomes red, so the first tap on an uncoloured title selects expense.
    		if (color == Color.RED) {
    			// 水色文字に変更
    			v.setTextColor(Color.CYAN);
    		} else if (color == Color.CYAN) {
    			// 赤文字に変更
    			v.setTextColor(Color.RED);
    		} else {
    			// 赤文字に変更
    			v.setTextColor(Color.RED);
    		}
    	} catch(Exception e) {
			Log.e("ERROR", e.toString());
			Util.showErrorAlert(getBaseContext(),e.toString());					
		}
    }
}
