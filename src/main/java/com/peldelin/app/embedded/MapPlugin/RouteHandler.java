/*
 * Runs the route screen's messages on the thread that created it. Failure codes show a toast and
 * finish after 5000 ms, and codes 2 and 3 show and hide the loading dialog.
 */
package com.peldelin.app.embedded.MapPlugin;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RouteHandler extends Handler 
{
	final MapRoute route;

	RouteHandler(MapRoute route) 
	{
		super();
		this.route = route;
	}

	@Override
	public final void handleMessage(Message msg) 
	{
		// The base Handler.handleMessage does nothing, so this call does not change the outcome.
		super.handleMessage(msg);

		switch (msg.what) 
		{
		// msgInit
		case 0:
			Toast.makeText(route, "Cannot initialize route.", Toast.LENGTH_LONG).show();
			// The long toast stays up while a new handler waits five seconds before running the
			// finisher.
			new Handler().postDelayed(new InitFailFinisher(this), 5000);
			break;
		// msgNoConnection
		case 1:
			Toast.makeText(route, "Cannot establish Internet connection. Google map is not available", Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new ConnectionFailFinisher(this), 5000);
			break;
		// msgShowLoading
		case 2:
			// Each show replaces the field with a new dialog; RouteWebViewClient asks for one only
			// when none is showing.
			route.progressDialog = ProgressDialog.show(route, null, "Loading...", true);
			break;
		// msgHideLoading
		case 3:
			if (route.progressDialog != null)
				route.progressDialog.dismiss();
			break;
		// msgFinish
		case 5:
			route.finishRoute();
			break;
		}
	}
}
