/*
 * Stores expenditures and wallet deposits in SQLite and answers the list and total queries built
 * on them. Every method opens the database, runs one operation and closes the database in finally,
 * so no connection stays open between calls. Write methods run inside a transaction and return
 * false only when an exception is thrown. Read methods return an empty map, list or array, or 0,
 * when they catch an error. Dates are whole numbers in year-month-day order, so a six-digit
 * year-month followed by "00" and "99" spans every day of that month.
 */
package jp.norletor.moritaro.treasureroid.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper
{
	public DatabaseHelper(Context context)
	{
		// The database file name and schema version that SQLiteOpenHelper uses to create or open
		// the store; onCreate runs only when the file does not exist yet.
		super(context, "sqldata", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			// Both tables are created in one transaction; if either statement fails,
			// endTransaction runs without setTransactionSuccessful and neither table is kept.
			db.beginTransaction();
			db.execSQL("CREATE TABLE expenditure (" +
									 "id INTEGER PRIMARY KEY AUTOINCREMENT," +
									 " date INTEGER NOT NULL," +
									 " item TEXT NOT NULL," +
									 " price INTEGER NOT NULL," +
									 " note TEXT," +
									 " credit INTEGER NOT NULL" +
									 " );");

			db.execSQL("CREATE TABLE wallet_money (" +
									 "id INTEGER PRIMARY KEY AUTOINCREMENT," +
									 " date INTEGER NOT NULL," +
									 " price INTEGER NOT NULL);");

			db.setTransactionSuccessful();
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
		}
		finally
		{
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Values arrive as strings; the INTEGER column affinity stores numeric text as numbers. The
	 * row id returned by insert is not read, so the result reports only thrown exceptions.
	 */
	public boolean insertExpenditure(String target_date, String target_item, String target_price, String target_note, String target_credit)
	{
		boolean result = true;
		SQLiteDatabase db = getWritableDatabase();

		try
		{
			db.beginTransaction();

			ContentValues values = new ContentValues();
			values.put("date",   target_date);
			values.put("item",   target_item);
			values.put("price",  target_price);
			values.put("note",   target_note);
			values.put("credit", target_credit);
			db.insert("expenditure", null, values);

			db.setTransactionSuccessful();
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
			result = false;
		}
		finally
		{
			db.endTransaction();
			// Closing here means the next call gets a freshly opened database from
			// getWritableDatabase.
			db.close();
		}

		return result;
	}

	/**
	 * Returns an empty map when no row has this id or the query fails, so callers can check for
	 * the "id" key; the limit "1" stops after the primary-key match.
	 */
	public HashMap<String, String> getExpenditure(String target_id)
	{
		SQLiteDatabase db = getReadableDatabase();
		HashMap<String, String> result = new HashMap<String, String>();

		try
		{
			String where = "id = ? ";
			String[] whereArgs = {target_id};

			Cursor c = db.query("expenditure", null, where, whereArgs, null, null, null, "1");
			if( c.moveToFirst() )
			{
				result.put("id",     c.getString(c.getColumnIndex("id")));
				result.put("date",   c.getString(c.getColumnIndex("date")));
				result.put("item",   c.getString(c.getColumnIndex("item")));
				result.put("price",  c.getString(c.getColumnIndex("price")));
				result.put("note",   c.getString(c.getColumnIndex("note")));
				result.put("credit", c.getString(c.getColumnIndex("credit")));
			}

			c.close();
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
		}
		finally
		{
			db.close();
		}

		return result;
	}

	/**
	 * Returns nothing; an id that matches no row deletes nothing and raises no error.
	 */
	public void deleteExpenditure(String target_id)
	{
		SQLiteDatabase db = getWritableDatabase();

		try
		{
			db.beginTransaction();

			String where = "id = ? ";
			String[] whereArgs = {target_id};
			db.delete("expenditure", where, whereArgs);

			db.setTransactionSuccessful();
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Overwrites all five data columns of the matching row; an id that matches nothing updates no
	 * row and still returns true.
	 */
	public boolean updateExpenditure(String target_id, String target_date, String target_item, String target_price, String target_note, String target_credit)
	{
		boolean result = true;
		SQLiteDatabase db = getWritableDatabase();

		try
		{
			db.beginTransaction();

			String where = "id = ? ";
			String[] whereArgs = {target_id};

			ContentValues values = new ContentValues();
			values.put("date",   target_date);
			values.put("item",   target_item);
			values.put("price",  target_price);
			values.put("note",   target_note);
			values.put("credit", target_credit);
			db.update("expenditure", values, where, whereArgs);

			db.setTransactionSuccessful();
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
			result = false;
		}
		finally
		{
			db.endTransaction();
			db.close();
		}

		return result;
	}

	/**
	 * Each deposit is a separate row; getTotalWallet adds them all together.
	 */
	public boolean insertWalletMoney(String target_date, String target_price)
	{
		boolean result = true;
		SQLiteDatabase db = getWritableDatabase();

		try
		{
			db.beginTransaction();

			ContentValues values = new ContentValues();
			values.put("date",  target_date);
			values.put("price", target_price);
			db.insert("wallet_money", null, values);

			db.setTransactionSuccessful();
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
			result = false;
		}
		finally
		{
			db.endTransaction();
			db.close();
		}

		return result;
	}

	public List<HashMap<String, String>> getListMonthExpenditure(String target_month)
	{
		SQLiteDatabase db = getReadableDatabase();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		try
		{
			String where = "date BETWEEN ? AND ? ";
			// Both bounds are bound even in the empty-month case, because the query always has two
			// placeholders.
			String[] whereArgs = {target_month + "00", target_month + "99"};
			// An empty month selects every row while keeping the same bind arguments
			if( "".equals(target_month) )
				where = "1 = 1 OR date BETWEEN ? AND ? ";

			// Rows come back in ascending date order, which sets the order of the list.
			Cursor c = db.query("expenditure", null, where, whereArgs, null, null, "date");
			if( c.moveToFirst() )
			{
				do
				{
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("id",     c.getString(c.getColumnIndex("id")));
					data.put("date",   c.getString(c.getColumnIndex("date")));
					data.put("item",   c.getString(c.getColumnIndex("item")));
					data.put("price",  c.getString(c.getColumnIndex("price")));
					data.put("note",   c.getString(c.getColumnIndex("note")));
					data.put("credit", c.getString(c.getColumnIndex("credit")));

					list.add(data);
				}
				while( c.moveToNext() );
			}

			c.close();
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
			// Any rows read before the error are dropped; a fresh empty list is returned, and
			// finally still closes the database.
			return new ArrayList<HashMap<String, String>>();
		}
		finally
		{
			db.close();
		}

		return list;
	}

	/**
	 * Takes two year-months and groups spending rows (price below zero) by item across that
	 * inclusive range. Ordering by the negative totals puts the item with the most spending first.
	 */
	public List<HashMap<String, String>> getTotalList(String target_date_from, String target_date_to)
	{
		SQLiteDatabase db = getReadableDatabase();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		try
		{
			String query = "SELECT item, TOTAL(price) AS sum FROM expenditure WHERE date BETWEEN ? AND ? AND price < 0 GROUP BY item ORDER BY TOTAL(price);";

			String date_from = target_date_from;
			String date_to   = target_date_to;

			// Swaps the bounds when they are given in reverse so BETWEEN still matches; a
			// non-numeric argument throws here and yields an empty list.
			if( Integer.parseInt(date_from) > Integer.parseInt(date_to) )
			{
				date_from = target_date_to;
				date_to   = target_date_from;
			}

			String[] whereArgs = {date_from + "00", date_to + "99"};

			Cursor c = db.rawQuery(query, whereArgs);
			if( c.moveToFirst() )
			{
				do
				{
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("item",  c.getString(c.getColumnIndex("item")));
					// Sums are negative; read as whole numbers (a REAL's string can be like
					// "-1.23457e+06") and drop the leading minus sign
					data.put("sum", String.valueOf(c.getLong(c.getColumnIndex("sum"))).substring(1));

					list.add(data);
				}
				while( c.moveToNext() );
			}

			c.close();
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
			return new ArrayList<HashMap<String, String>>();
		}
		finally
		{
			db.close();
		}

		return list;
	}

	public int getTotalMonth(String target_month)
	{
		SQLiteDatabase db = getReadableDatabase();
		int result = 0;

		try
		{
			// Sums both signs, so the result is the month's net amount; TOTAL gives 0.0 when no
			// rows match, so an empty month returns 0, and getInt drops any fraction.
			String query = "SELECT TOTAL(price) AS total FROM expenditure WHERE date BETWEEN ? AND ?;";
			String[] whereArgs = {target_month + "00", target_month + "99"};

			Cursor c = db.rawQuery(query, whereArgs);
			if( c.moveToFirst() )
				result = c.getInt(0);

			c.close();
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
		}
		finally
		{
			db.close();
		}

		return result;
	}

	public int getTotalWallet()
	{
		SQLiteDatabase db = getReadableDatabase();
		int result = 0;

		try
		{
			// The balance is every wallet deposit plus the spending rows whose credit flag is 0.
			// Because that spending is negative, it lowers the balance, and credit purchases are
			// left out.
			String query = "SELECT (SELECT TOTAL(price) FROM wallet_money) + TOTAL(price) FROM expenditure WHERE credit = 0 AND price < 0";

			Cursor c = db.rawQuery(query, null);
			if( c.moveToFirst() )
				result = c.getInt(0);

			c.close();
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
		}
		finally
		{
			db.close();
		}

		return result;
	}

	public String[] getMonthList()
	{
		SQLiteDatabase db = getReadableDatabase();
		String[] result = new String[0];

		try
		{
			// SUBSTR turns the integer date into text and keeps its first six characters, the
			// year-month; ordering by date DESC lists the newest months first.
			String query = "SELECT DISTINCT SUBSTR(date,1,6) FROM expenditure ORDER BY date DESC;";

			Cursor c = db.rawQuery(query, null);
			List<String> list = new ArrayList<String>();

			if( c.moveToFirst() )
			{
				do
				{
					String month = c.getString(0);
					// Reformats the six characters into a year, a slash and the month.
					list.add(month.substring(0, 4) + "/" + month.substring(4, 6));
				}
				while( c.moveToNext() );
			}

			c.close();
			result = list.toArray(new String[0]);
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
		}
		finally
		{
			db.close();
		}

		return result;
	}

	public String[] getItemList()
	{
		SQLiteDatabase db = getReadableDatabase();
		String[] result = new String[0];

		try
		{
			// Each distinct item appears once, ordered by how many rows use it, most frequent
			// first.
			String query = "SELECT item FROM expenditure GROUP BY item ORDER BY count(*) DESC;";

			Cursor c = db.rawQuery(query, null);
			List<String> list = new ArrayList<String>();

			if( c.moveToFirst() )
			{
				do
				{
					list.add(c.getString(0));
				}
				while( c.moveToNext() );
			}

			c.close();
			result = list.toArray(new String[0]);
		}
		catch( Exception e )
		{
			Log.e("ERROR", e.toString());
		}
		finally
		{
			db.close();
		}

		return result;
	}
}
