/*
 * Shows expenditure rows, each a string map keyed by column name, as list rows built from the
 * expenditure layout. The adapter keeps the same list object that it hands to ArrayAdapter, and
 * its count, item and id methods read that list directly. getView fills in the day part of the
 * date, the item and the formatted price. It colours negative prices red and all other prices
 * cyan.
 */
package jp.norletor.moritaro.treasureroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import jp.norletor.moritaro.treasureroid.R;
import jp.norletor.moritaro.treasureroid.util.Util;

public class ExpenditureListAdapter extends ArrayAdapter<HashMap<String, String>>
{
	private LayoutInflater layoutInflater = null;
	/**
	 * This is the caller's list object itself, so changes made to it show up after the list is
	 * redrawn.
	 */
	private List<HashMap<String, String>>  list = null;

	public ExpenditureListAdapter(Context context, int textViewResourceId, List<HashMap<String, String>> objects)
	{
		super(context, textViewResourceId, objects);

		this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = objects;
	}

    public int getCount()
    {
    	return this.list.size();
    }

    public HashMap<String, String> getItem(int position)
    {
    	return this.list.get(position);
    }

    public long getItemId(int position)
    {
    	// Runs outside any try block, so a missing or non-numeric "id" throws to the caller.
    	return Long.parseLong(this.list.get(position).get("id"));
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	try
    	{
	        // Row views are reused when the list recycles them; the layout is inflated only when
	        // there is no old view to reuse.
	        if( convertView == null )
	        	convertView = this.layoutInflater.inflate(R.layout.expenditure, null);

	        // Date is stored as yyyyMMdd; show only the day part
	        TextView view_expenditure_date = (TextView)convertView.findViewById(R.id.expenditure_date);
	        view_expenditure_date.setText(this.list.get(position).get("date").substring(6, 8));

	        TextView view_expenditure_item = (TextView)convertView.findViewById(R.id.expenditure_item);
	        view_expenditure_item.setText(this.list.get(position).get("item"));

	        TextView view_expenditure_price = (TextView)convertView.findViewById(R.id.expenditure_price);
	        // The price string is parsed as an int before it is formatted; a missing or
	        // non-numeric price throws here, gets logged, and leaves the row partly filled.
	        view_expenditure_price.setText(String.format(getContext().getString(R.string.price_format),
	        		                                     Util.getNumberFormatStr(Integer.parseInt(this.list.get(position).get("price")))));
	        // Zero counts as non-negative and shows cyan.
	        if (Integer.parseInt(this.list.get(position).get("price")) < 0)
	        	view_expenditure_price.setTextColor(Color.RED);
	        else
	        	view_expenditure_price.setTextColor(Color.CYAN);
    	}
    	catch( Exception e )
    	{
    		Log.e("ERROR", e.toString());
    	}

        // Returned even after a failure, so a recycled row can still show text from the row it
        // held before.
        return convertView;
    }
}
