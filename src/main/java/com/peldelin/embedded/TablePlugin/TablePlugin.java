/*
 * Table screen of a widget. create checks the widget settings, compares an MD5 of its XML with the
 * hash stored beside the cache, clears stale cache files, and uses the connection state to decide
 * whether it can load at all. Loading runs on PluginLoadThread behind a cancelable dialog, and
 * PluginHandler then fills the list on the UI thread. openDetails starts TableDetails with the
 * widget and the chosen row as serialized extras. TableDetails stores its downloaded pages in the
 * same cache folder.
 */
package com.peldelin.embedded.TablePlugin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.R;
import com.peldelin.app.AppSettings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class TablePlugin extends AppBuilderModule
{
	AppSettings					widget			= null;

	/**
	 * Folder for this widget's table: the widget title, followed by table- and the selected index.
	 */
	String						cacheDir		= "";
	ArrayList		 			rows			= new ArrayList ( );
	ProgressDialog				progressDialog	= null;
	boolean						online			= false;
	/**
	 * True only when cache.data is non-empty and cache.md5 holds the same hash as the current XML.
	 */
	boolean						cacheValid		= false;
	ListView					listView		= null;
	String						title 			= "";

    private String 				savedHash       = "";
    private String 				currentHash     = "";

	/**
	 * These codes must match the case labels in PluginHandler.
	 */
	private final int MSG_SHOW_DATA      = 0;
	private final int MSG_INIT_ERROR     = 3;
	private final int MSG_NETWORK_ERROR  = 4;
	private final int MSG_FINISH         = 5;

	Handler	 handler	= new PluginHandler ( this );

	@Override
	public void create ( )
	{
		setContentView ( R.layout.table_main );
		setTitle ( "E-Book" );

		widget = ( AppSettings ) getIntent ( ).getExtras ( ).getSerializable ( "Widget" );

		if ( widget == null ) {
			// Both init failures go through the handler a tenth of a second later, and the screen
			// then closes five seconds after the toast.
			handler.sendEmptyMessageDelayed ( MSG_INIT_ERROR, 100 );
			return;
		}

        this.currentHash = this.md5 ( this.widget.getXmlData ( ) );

		if ( widget.getAuthor ( ).length ( ) > 0 ) {
			setTitle ( widget.getAuthor ( ) );
		}

		if ( widget.getXmlData ( ).length ( ) == 0 ) {
			handler.sendEmptyMessageDelayed ( MSG_INIT_ERROR, 100 );
			return;
		}

		cacheDir = widget.getTitle ( ) + "/table-" + widget.getSelectedIndex ( );

		File dataDir = new File ( cacheDir );

		if ( !dataDir.exists ( ) ) {
			dataDir.mkdirs ( );
		}

		File cacheFile 	= new File ( cacheDir + "/cache.data" );

		if ( cacheFile.exists ( ) && cacheFile.length ( ) > 0 ) {

			// readFile ends every line with a newline, so newlines are stripped before the text is
			// compared with the 32-character hex hash.
			this.savedHash = TablePlugin.readFile ( cacheDir + "/cache.md5" ).replace ( "\n", "" );

			if ( this.savedHash.equals ( this.currentHash ) ) {
				cacheValid = true;
			} else {

                // On a mismatch every file in the folder is deleted, including pages stored by
                // TableDetails, so nothing built from the old XML is reused.
                File[] cache = dataDir.listFiles ( );

                for ( int k = 0; k < cache.length; k++ ) {
                    cache[k].delete ( );
                }
			}
		}

		// The hash of the data the cache is written for, also on the first run.
		if ( !cacheValid ) {
	            try {
					BufferedWriter o = new BufferedWriter ( new FileWriter ( new File (cacheDir + "/cache.md5" ) ) );
					o.write ( this.currentHash );
					o.close ( );
                } catch ( Exception e ) {}
		}

		ConnectivityManager connManager	= ( ConnectivityManager ) this.getSystemService ( CONNECTIVITY_SERVICE );
		NetworkInfo 		netInfo		= connManager.getActiveNetworkInfo ( );

		if ( netInfo != null && netInfo.isConnectedOrConnecting ( ) ) {
			online = true;
		}

		// Offline with no usable cache there is nothing to show, so the error toast appears and
		// the screen closes after five seconds.
		if ( !online && !cacheValid ) {
			handler.sendEmptyMessage ( MSG_NETWORK_ERROR );
		} else {

			progressDialog = ProgressDialog.show ( this, null, "Loading...", true );
			progressDialog.setCancelable ( true );
			progressDialog.setOnCancelListener ( new PluginCancelListener ( this ) );

			PluginLoadThread loaderThread = new PluginLoadThread ( this );
			loaderThread.start ( );
		}
	}

	@Override
	public void resume ( )
	{
		// repaint the list rows white shortly afterwards
	    handler.postDelayed ( new ColorResetRunnable ( this ), 500 );
	}

	/**
	 * The position indexes rows, whose items must be Serializable TableRow objects for the extra
	 * to be stored.
	 */
	void openDetails ( int position )
	{
		Intent intent = new Intent ( this, TableDetails.class );
		Bundle bundle = new Bundle ( );

		bundle.putSerializable ( "Widget", widget );
		bundle.putSerializable ( "item", ( Serializable ) rows.get ( position ) );

		intent.putExtras ( bundle );
		startActivity ( intent );
	}

	/**
	 * Returns the file's text with a newline after each line, or whatever was read before a
	 * failure; a missing file gives an empty result.
	 */
	private static String readFile ( String f )
    {
        StringBuilder r = new StringBuilder ( );

        try {

            BufferedReader i = new BufferedReader ( new FileReader ( new File ( f ) ) );

            while ( true ) {

                String l = i.readLine ( );

                if ( l == null ) {
                    break;
                }

                r.append ( l );
                r.append ( "\n" );
            }

            i.close ( );
        } catch ( Exception e ) {}

        return r.toString ( );
    }

    /**
     * Hex MD5 of the string's bytes in the platform charset, or null when MD5 is not available.
     */
    private static String md5 ( String s )
    {
        String r = null;

        try {

	        MessageDigest d = MessageDigest.getInstance ( "MD5" );

	        d.reset ( );
	        d.update ( s.getBytes ( ) );

	        byte[] m = d.digest ( );

	        int l = m.length;
	        StringBuilder h = new StringBuilder ( l << 1 );

			// Each byte gives two lowercase hex digits, high nibble first: 0xA3 gives "a3". The
			// 16-byte digest therefore becomes 32 characters, which is why the builder starts at
			// twice the digest length.
			for ( int i = 0; i < l; i++ ) {
				h.append ( Character.forDigit ( ( m[i] & 0xf0 ) >> 4, 16 ) );
				h.append ( Character.forDigit ( m[i] & 0x0f, 16 ) );
			}

	        r = h.toString ( );
        } catch ( NoSuchAlgorithmException e ) {}

        return r;
    }
};
