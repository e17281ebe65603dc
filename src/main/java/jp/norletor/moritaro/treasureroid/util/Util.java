/*
 * Static helpers for expenditure data: zero-padded and comma-grouped number strings, the current
 * month or day as digit strings, an error alert dialog, and a tab-separated text dump of one
 * month's rows read through DatabaseHelper. The date helpers build on zeroPadding, and getList
 * reads each row map by the DEF_PARAM keys declared here.
 */
package jp.norletor.moritaro.treasureroid.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import jp.norletor.moritaro.treasureroid.helper.DatabaseHelper;

public class Util {

	public static final String CREDIT_ON = "1";
	public static final String CREDIT_OFF = "0";
	
	/**
	 * Keys of the row maps that DatabaseHelper returns; getList reads date, item, price, note and
	 * credit.
	 */
	public static final String DEF_PARAM_DATE = "date";
	public static final String DEF_PARAM_ITEM = "item";
	public static final String DEF_PARAM_PRICE = "price";
	public static final String DEF_PARAM_NOTE = "note";
	public static final String DEF_PARAM_CREDIT = "credit";
	public static final String DEF_PARAM_SUM = "sum";
	public static final String DEF_PARAM_ID = "id";
	
	public static final int PRICE_PLUS_COLOR = Color.CYAN;
	public static final int PRICE_MINUS_COLOR = Color.RED;
	
	public Util(){}
	
	/**
	 * 指定した桁数までゼロ埋めする.
	 */
	public static String zeroPadding(int number,int digit){
	    StringBuffer sb = new StringBuffer();
	    String numberStr = String.valueOf( number);
	    // Pads only when the number is shorter than digit, so a longer number is returned
	    // unchanged: zeroPadding(7, 3) gives "007" and zeroPadding(12345, 4) gives "12345". A
	    // minus sign counts toward the length.
	    if( numberStr.length() < digit){
	        for(int idx = 0; idx < digit - numberStr.length(); idx++){
	            sb.append( "0");
	        }
	    }
	    sb.append( number);
	    return sb.toString();
	}
	
	
	/**
	 * 3桁区切りで返却.
	 */
	public static String getNumberFormatStr(int param){
		DecimalFormat df1 = new DecimalFormat();
		// Groups by thousands with no decimals, so 1234567 becomes "1,234,567"; the separator
		// follows the default locale.
		df1.applyPattern("#,###");
		return df1.format(param);
	}
	
	/**
	 * 今月(YYYYMM)を返却.
	 */
	public static String getNowYearMonth(){
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1: month index 2 becomes "03".
		return new StringBuilder().append(Util.zeroPadding(c.get(Calendar.YEAR), 4)).append(Util.zeroPadding(c.get(Calendar.MONTH)+1, 2)).toString();
	}
	
    /**
     * 本日(YYYYMMDD)を返却
     */
    public static String getNowYearMonthDay()
    {
        Calendar c = Calendar.getInstance();
        return new StringBuilder().append(Util.zeroPadding( c.get(Calendar.YEAR), 4)).append(Util.zeroPadding( c.get(Calendar.MONTH)+1, 2)).append(Util.zeroPadding( c.get(Calendar.DAY_OF_MONTH), 2)).toString();
    }
    
	/**
	 * アラートでエラーを表示
	 */
	public static void showErrorAlert(Context context,String errorMsg){
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle("System Error");
		ad.setMessage(errorMsg);
		ad.setPositiveButton("OK", null);
		ad.show();
	}	
	
	/**
	 * リスト取得
	 */
	public static String getList(DatabaseHelper databaseHelper, String currentMonth) {
		String result = "";
    	try {
			final List<HashMap<String,String>> listMonthExpenditure = databaseHelper.getListMonthExpenditure(currentMonth);
			

			StringBuilder sb = new StringBuilder();
			for (HashMap<String, String> data : listMonthExpenditure) {
				
				// Turns a stored YYYYMMDD date into YYYY/MM/DD. A date shorter than eight
				// characters throws, and the catch below absorbs it.
				sb.append( new StringBuilder()
					.append(data.get(DEF_PARAM_DATE).substring(0, 4)).append("/")
					.append(data.get(DEF_PARAM_DATE).substring(4, 6)).append("/")
					.append(data.get(DEF_PARAM_DATE).substring(6, 8)).toString());
				sb.append("\t");
				sb.append(data.get(DEF_PARAM_ITEM));
				sb.append("\t");
				sb.append(data.get(DEF_PARAM_PRICE));
				sb.append("\t");
				sb.append(data.get(DEF_PARAM_NOTE));
				sb.append("\t");
				sb.append(data.get(DEF_PARAM_CREDIT));
				sb.append("\n");
			}
			// Assigned only after the whole loop, so any failure returns an empty string rather
			// than partial output.
			result = sb.toString();
    	}catch(Exception e){
    		Log.e("ERROR", e.toString());
    	}
    	
    	return result;
	}

}
