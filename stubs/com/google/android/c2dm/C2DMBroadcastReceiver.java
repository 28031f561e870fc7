// Stand-in for the push (C2DM) client library's broadcast receiver: passes the push service's broadcasts
// on to the app's C2DMBaseReceiver service, found by the action in this package.
package com.google.android.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class C2DMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// No wake lock is held for the service, unlike the library's receiver.
		Intent service = new Intent(intent);
		service.setComponent(null);
		service.setPackage(context.getPackageName());
		context.startService(service);
	}
}
