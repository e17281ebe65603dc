/*
 * Home screen showing the current month's total and the wallet balance, with buttons to add an
 * entry, list or chart the current month, and adjust the wallet. onResume reads both totals from
 * DatabaseHelper, colours them and starts WidgetService. The wallet dialog inserts a signed amount
 * and calls onResume to redraw. The menu writes Util.getList's text to a file on external storage,
 * or imports tab-separated lines: importData opens a content picker, and onActivityResult reads
 * the chosen file line by line into insertExpenditure.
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
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.norletor.moritaro.treasureroid.R;
import jp.norletor.moritaro.treasureroid.helper.DatabaseHelper;
import jp.norletor.moritaro.treasureroid.service.WidgetService;
import jp.norletor.moritaro.treasureroid.util.Util;

public class MainActivity extends Activity
{
	// メニューのID
    private static final int OPTION_EXPORT = Menu.FIRST;
    /**
     * These are menu item IDs; RESULT_PICK_IMPORT below is the request code that onActivityResult
     * checks.
     */
    private static final int OPTION_IMPORT = Menu.FIRST + 1;

	// ファイル選択のリクエストコード
    private static final int RESULT_PICK_IMPORT = 1;

	// ダイアログのID
	private final int DIALOG_WALLET = 1;

	// 手持ち金額編集用テキスト
	private EditText mWalletEditText = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	try {
	        super.onCreate(savedInstanceState);
	        super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	        super.setContentView(R.layout.main);
			super.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_title);

	        // ここからボタンの処理
	        Button btn_new = (Button)findViewById(R.id.btn_new);
	        btn_new.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					Intent intent = new Intent(MainActivity.this, InputActivity.class);
					// Coming back from these screens runs onResume, which refreshes both totals.
					startActivityForResult(intent, 1);
				}
			});
	        Button btn_list = (Button)findViewById(R.id.btn_list);
	        btn_list.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					Intent intent = new Intent(MainActivity.this, ListActivity.class);
					// ListActivity gets the current month explicitly; ChartActivity below gets it
					// as both ends of its range.
					intent.putExtra("target", Util.getNowYearMonth());
					startActivityForResult(intent, 1);
				}
			});
	        Button btn_wallet = (Button)findViewById(R.id.btn_wallet);
	        btn_wallet.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					// showDialog leads to onCreateDialog, which builds and shows the wallet
					// dialog.
					showDialog(DIALOG_WALLET);
				}
			});
	        Button btn_total = (Button)findViewById(R.id.btn_chart);
	        btn_total.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					Intent intent = new Intent(MainActivity.this, ChartActivity.class);
					intent.putExtra("from", Util.getNowYearMonth());
					intent.putExtra("to", Util.getNowYearMonth());
					startActivityForResult(intent, 1);
				}
			});
    	} catch (Exception e) {
    		Log.e("ERROR", e.toString());
    		Util.showErrorAlert(super.getBaseContext(), e.toString());
    	}
    }

    @Override
    protected void onResume()
    {
		// Created before the try so the finally block closes it even when a query throws.
		DatabaseHelper dbhelper = new DatabaseHelper(super.getBaseContext());
    	try {
    		super.onResume();

    		// 当月の合計支出の表示
    		int month_total = dbhelper.getTotalMonth(Util.getNowYearMonth());

    		TextView text_total_month = (TextView)findViewById(R.id.text_total_month);
    		text_total_month.setText(String.format(super.getString(R.string.price_format), Util.getNumberFormatStr(month_total)));
    		// Negative amounts are red and zero or above cyan; the wallet balance below uses the
    		// same rule.
    		if(month_total < 0){
    			text_total_month.setTextColor(Color.RED);
    		}else{
    			text_total_month.setTextColor(Color.CYAN);
    		}

        	// 手持ち金額の算出
    		int wallet_total = dbhelper.getTotalWallet();
    		TextView text_wallet = (TextView)this.findViewById(R.id.text_wallet);
    		text_wallet.setText(String.format(super.getString(R.string.price_format), Util.getNumberFormatStr(wallet_total)));
    		if(wallet_total < 0){
    			text_wallet.setTextColor(Color.RED);
    		}else{
    			text_wallet.setTextColor(Color.CYAN);
    		}

	        // ウィジェットの更新
	        Intent intent = new Intent(this, WidgetService.class);
	        // Started after every refresh so the widget is updated once wallet or expenditure data
	        // may have changed.
	        startService(intent);
    	} catch (Exception e) {
    		Log.e("ERROR", e.toString());
    		Util.showErrorAlert(this, e.toString());
    	} finally {
    		dbhelper.close();
    	}
    }

	@Override
    protected Dialog onCreateDialog(int id)
    {
        // 該当するIDのダイアログを生成
       	switch (id)
    	{
        case DIALOG_WALLET:
        	try {
				// Stored in a field so both button listeners can read the typed amount;
				// TYPE_CLASS_NUMBER without the signed flag accepts digits only, so the sign comes
				// from the button pressed.
				mWalletEditText = new EditText(this);
				mWalletEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.dialog_wallet);
				builder.setView(mWalletEditText);
				builder.setPositiveButton(R.string.wallet_plus, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// プラスの処理
				    	String price = mWalletEditText.getText().toString();
						// Empty input records nothing; otherwise the amount is stored as text with
						// today's date, and onResume redraws the balance.
						if(price.length() > 0){
							DatabaseHelper dbhelper = new DatabaseHelper(getBaseContext());
							dbhelper.insertWalletMoney(Util.getNowYearMonthDay(), price);
			    	    	dbhelper.close();
							onResume();
						}
					}
				});

				builder.setNeutralButton(R.string.wallet_minus, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// マイナスの処理
				    	String price = mWalletEditText.getText().toString();
						if(price.length() > 0){
							DatabaseHelper dbhelper = new DatabaseHelper(getBaseContext());
							// Minus stores the same digits with a leading "-", e.g. typing 500
							// records "-500".
							dbhelper.insertWalletMoney(Util.getNowYearMonthDay(), "-" + price);
			    	    	dbhelper.close();
							onResume();
						}
					}
				});

				builder.setNegativeButton(R.string.wallet_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// キャンセルの処理
					}
				});

				// The dialog is shown here rather than returned, so this method yields null,
				// nothing is cached, and each showDialog call builds a fresh dialog and EditText.
				builder.show();
        	} catch (Exception e) {
        		Log.e("ERROR", e.toString());
        		Util.showErrorAlert(super.getBaseContext(), e.toString());
        	}
        	break;

        default:
        	break;

    	}

    	return super.onCreateDialog(id);
     }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
    	try {
	    	// メニューの追加
	    	menu.add(0, OPTION_EXPORT, 0, R.string.option_export).setIcon(android.R.drawable.ic_menu_upload);
	    	menu.add(0, OPTION_IMPORT, 0, R.string.option_import).setIcon(android.R.drawable.ic_menu_set_as);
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
	        case OPTION_EXPORT:
				// exportData may throw IOException from closing its streams; the catch below
				// reports it.
				exportData();
	            break;

	        case OPTION_IMPORT:
				importData();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
    	BufferedReader br = null;

	    // ファイル選択完了
	    if (requestCode == RESULT_PICK_IMPORT && resultCode == RESULT_OK && data != null) {
		    try {
		        Uri selected = data.getData();
		    	DatabaseHelper dbhelper = new DatabaseHelper(this.getBaseContext());

	    		// A picker hands back a content URI, so it is opened through the content resolver.
	    		br = new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(selected), "UTF-8"));

	    		// ready() ends the loop once the reader reports no more buffered input; each line
	    		// must split on tabs into exactly five fields: date, item, price, note and credit
	    		// flag.
	    		while(br.ready()){
	    			String[] sp = br.readLine().split("\t");
	    			// A malformed line stops the import with an error; rows inserted for earlier
	    			// lines are not undone here.
	    			if(sp.length != 5){
	    				throw new Exception("取り込み途中で形式エラーが発生しました。");
	    			}
		    		// Slashes are stripped from the date, e.g. "2012/04/05" becomes "20120405".
		    		String date = sp[0].replaceAll("/", "");
		    		String item = sp[1];
		    		String price = sp[2];
		    		String note = sp[3];
		    		String credit_flg = sp[4];

		    		// A failed insert stops the import the same way, leaving earlier rows in
		    		// place.
		    		if(!dbhelper.insertExpenditure(date, item, price, note, credit_flg)){
		    			throw new Exception("取り込み途中で登録エラーが発生しました。");
		    		}
	    		}

	    		// 成功のメッセージ
		    	Toast.makeText(this, R.string.import_success, Toast.LENGTH_LONG).show();
		    } catch (Exception e) {
		    	Log.e("ERROR", e.toString());
	    		Util.showErrorAlert(this, e.toString());
		    } finally {
		    	// The reader is closed whether the import succeeded or failed.
		    	if (br != null){
		    		try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		    	}
		    }
	    }
	}

	/**
	 * Writes Util.getList's text into a new file under the tresureroid folder of external storage,
	 * named by the current timestamp.
	 */
	private void exportData() throws IOException
	{
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;

		try {
			Date date = new Date();
			// kk is hour 1–24, so 00:30:15 on 5 April 2012 yields the name 20120405243015.txt.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmss");
			String filePath = Environment.getExternalStorageDirectory() + "/tresureroid/" + sdf.format(date) + ".txt";
			File file = new File(filePath);
			// mkdir creates only the final folder, and its result is ignored, so an existing
			// folder is fine.
			file.getParentFile().mkdir();
			DatabaseHelper dbhelper = new DatabaseHelper(super.getBaseContext());

        	String data = Util.getList(dbhelper, "");
			// Append mode means a second export within the same second adds to that file instead
			// of replacing it.
			fos = new FileOutputStream(file, true);
			osw = new OutputStreamWriter(fos, "UTF-8");
			bw = new BufferedWriter(osw);

			bw.write(data);
			bw.flush();

			Toast.makeText(this, R.string.export_success, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
    		Util.showErrorAlert(this, e.toString());
		} finally {
			// Closing bw also closes osw and fos; the later close calls on already closed streams
			// have no further effect.
			if (bw != null) {
				bw.close();
			}
			if (osw != null) {
				osw.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}

	private void importData()
	{
		try {
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	        i.setType("*/*");
	        startActivityForResult(i, RESULT_PICK_IMPORT);
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
    		Util.showErrorAlert(super.getBaseContext(), e.toString());
		}
	}
}
