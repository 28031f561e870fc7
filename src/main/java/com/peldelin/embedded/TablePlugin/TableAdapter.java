/*
 * Feeds the parsed TableRow list to the table screen's ListView as inflated table_row views that
 * show the row title. Items are looked up by position, and every item reports id 0.
 */
package com.peldelin.embedded.TablePlugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldelin.app.R;

import java.util.ArrayList;

public final class TableAdapter extends BaseAdapter
{
	private LayoutInflater	inflater	   = null;
	/**
	 * Holds TableRow objects; the constructor keeps the caller's list instead of a copy.
	 */
	private ArrayList		rows		   = null;

	TableAdapter ( Context c, ArrayList d )
	{
		this.rows = d;
		this.inflater = LayoutInflater.from ( c );
	}

	public static void refresh ( )
	{
	}

	@Override
	public int getCount ( )
	{
		return this.rows.size ( );
	}

	@Override
	public Object getItem ( int p )
	{
		return this.rows.get ( p );
	}

	@Override
	public long getItemId ( int p )
	{
		return 0;
	}

	@Override
	public View getView ( int p, View v, ViewGroup g )
	{
		// A recycled view is reused as it is, and only its title text is replaced.
		if ( v == null ) {
			v = inflater.inflate ( R.layout.table_row, null );
		}

		TextView title = null;

		// If the view has no title field or the item is not a TableRow, the view is returned with
		// its text unchanged.
		try {

			title = ( TextView ) v.findViewById ( R.id.table_row_title );
			title.setText ( ( ( TableRow ) this.rows.get ( p) ).getTitle ( ) );
		} catch ( Exception e ) {
			;
		}

		return v;
	}
};
