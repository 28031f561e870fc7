/*
 * Carries out on the UI thread what TablePlugin and its load thread ask for by message code. It
 * fills in the title and the row list, reports an init or connection error with a toast and closes
 * the screen five seconds later, or closes the screen at once. After every message it also
 * dismisses the loading dialog.
 */
package com.peldelin.embedded.TablePlugin;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldelin.app.R;

final class PluginHandler extends Handler
{
	final TablePlugin plugin;

	PluginHandler ( TablePlugin p )
	{
		this.plugin = p;
	}

	@Override
	public void handleMessage ( Message msg )
	{
		switch ( msg.what ) {

			case 0 : // MSG_SHOW_DATA :

		        TextView listTitle  = ( TextView ) plugin.findViewById ( R.id.tableTitle );

		        listTitle.setText ( plugin.title );

		        // An empty title hides the heading instead of leaving a blank line.
		        if ( plugin.title.length ( ) == 0 ) {
		            listTitle.setVisibility ( View.GONE );
		        }

				// With no rows the list gets no adapter and stays empty.
				if ( plugin.rows.size ( ) != 0 ) {

					plugin.listView = ( ListView ) plugin.findViewById ( R.id.tableList );

					TableAdapter adapter = new TableAdapter ( plugin, plugin.rows );

					TableAdapter.refresh ( );

					plugin.listView.setAdapter ( adapter );
					plugin.listView.setOnItemClickListener ( new TableItemClickListener ( plugin ) );
				}

				break;

			case 3 : // MSG_INIT_ERROR :

				Toast.makeText ( plugin, "Cannot initialize plugin.", Toast.LENGTH_LONG ).show ( );
				new Handler ( ).postDelayed ( new InitErrorFinisher ( this ), 5000 );

				break;

			case 4 : // MSG_NETWORK_ERROR :

				Toast.makeText ( plugin, "To retrieve data, you must have an Internet connection.", Toast.LENGTH_LONG ).show ( );
				new Handler ( ).postDelayed ( new NetworkErrorFinisher ( this ), 5000 );

				break;

			case 5  : // MSG_FINISH :

				if ( plugin.progressDialog != null ) {
					plugin.progressDialog.dismiss ( );
				}

				plugin.finish ( );
				break;
		}

		// This runs for every message code, so the loading dialog never stays open past the first
		// message handled.
		if ( plugin.progressDialog != null ) {
			plugin.progressDialog.dismiss ( );
		}
	}
};
