// Stand-in for the push (C2DM) client library's registration call: asks the push service to register this
// app for the sender; the service answers with a REGISTRATION intent. The push service itself is not rebuilt.
package com.google.android.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class C2DMessaging {
	public static void register(Context context, String senderId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}
}
