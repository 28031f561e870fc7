/*
 * Background step of TableDetails that makes sure the row's page exists as a local file before the
 * UI thread shows it. When online with no saved URL, it downloads the row's URL and overwrites the
 * file. When online with a saved URL, it reuses the file as it is; when offline, the file must
 * already exist. It ends by sending either the network error message or the show-web-view message.
 */
package com.peldelin.embedded.TablePlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;

final class DetailsLoaderThread extends Thread
{
	final TableDetails details;
	final TableRow row;

	DetailsLoaderThread ( TableDetails d, TableRow i )
	{
		this.details = d;
		this.row = i;
	}

	@Override
	public void run ( )
	{
		File fileObj = new File ( details.filePath );

		if ( details.online ) {

			// A URL restored from saved state skips the download.
			if ( details.url.length ( ) == 0 ) {

				String r = null;

				try {

					URL u = new URL ( this.row.getUrl ( ) );

					BufferedReader i = new BufferedReader ( new InputStreamReader ( u.openStream ( ) ) );

					StringBuilder b = new StringBuilder ( );

					while ( true ) {

						String l = i.readLine ( );

						if ( l == null ) {
							break;
						}

						b.append ( l );
						b.append ( "\n" );
					}

					i.close ( );

					r = b.toString ( );

					// The old copy is removed only after the download has been read in full, so a
					// failed fetch keeps the previous file.
					if ( fileObj.exists ( ) ) {
						fileObj.delete ( );
					}

					fileObj.createNewFile ( );
				} catch ( Exception e ) {

					details.handler.sendEmptyMessage ( 2 ); // MSG_NETWORK_ERROR

					return;
				}

		        // A write failure is ignored; the show message still follows, and the page then
		        // renders from whatever the file holds.
		        try {

					BufferedWriter o = new BufferedWriter ( new FileWriter ( fileObj ) );
		        	o.write ( r );
					o.close ( );
		        } catch ( Exception e ) {}
			}

		} else {

			if ( !fileObj.exists ( ) ) {

				details.handler.sendEmptyMessage ( 2 );  // MSG_NETWORK_ERROR

				return;
			}
		}

		details.handler.sendEmptyMessage ( 6 ); // MSG_SHOW_WEBVIEW
	}
};
