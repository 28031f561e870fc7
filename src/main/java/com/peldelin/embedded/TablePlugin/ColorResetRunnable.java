/*
 * Repaints every row the table list currently shows white; TablePlugin posts it on resume, and any
 * failure, such as the list not being set yet, leaves the rows as they are.
 */
package com.peldelin.embedded.TablePlugin;

import android.graphics.Color;

final class ColorResetRunnable implements Runnable
{
    final TablePlugin plugin;

    ColorResetRunnable ( TablePlugin p )
    {
        this.plugin = p;
    }

    public void run ( )
    {
        try {

	        for ( int i = 0; i < plugin.listView.getChildCount ( ); i++ ) {
	            plugin.listView.getChildAt ( i ).setBackgroundColor ( Color.rgb ( 255, 255, 255 ) );
	        }
        } catch ( Exception e ) {}
    }
};
