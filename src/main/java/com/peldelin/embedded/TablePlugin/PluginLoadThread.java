package com.peldelin.embedded.TablePlugin;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Background loader for TablePlugin that parses the widget's XML into a title and rows. When the
 * cache is valid, it replaces the parsed rows with the serialized copy in cache.data; when online,
 * it writes the parsed rows there for later runs. It then asks the UI thread to show the data.
 */
final class PluginLoadThread extends Thread
{
	final TablePlugin plugin;

	PluginLoadThread ( TablePlugin p )
	{
		this.plugin = p;
	}

	@Override
	public void run ( )
	{
		TableXmlParser parser = new TableXmlParser ( plugin.widget.getXmlData ( ) );

		parser.parse ( );

		plugin.title = parser.getTitle ( );
		plugin.rows  = parser.getRows ( );

		// The title always comes from the XML and only the rows come from the cache; if reading
		// the cache fails, the parsed rows stay.
		if ( plugin.cacheValid ) {

			try {

				ObjectInputStream o = new ObjectInputStream ( new FileInputStream ( plugin.cacheDir + "/cache.data" ) );

				plugin.rows = ( ArrayList ) o.readObject ( );

				o.close ( );
			} catch ( Exception e ) {
				;
			}

		} else if ( plugin.online ) {

			// An empty parse result is never written, so a later run parses again.
			if ( plugin.rows.size ( ) > 0 ) {

				try {

					ObjectOutputStream o = new ObjectOutputStream ( new FileOutputStream ( plugin.cacheDir + "/cache.data" ) );

					o.writeObject ( plugin.rows );

					o.flush ( );
					o.close ( );
				} catch ( Exception e ) {
					;
				}
			}
		}

		plugin.handler.sendEmptyMessage ( 0 ); // MSG_SHOW_DATA

		if ( plugin.progressDialog != null ) {
			plugin.progressDialog.dismiss ( );
		}
	}
};
