package com.peldelin.app.embedded.ContactPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ContactPluginHolder extends Handler {
	final ContactPlugin activity;
	ContactPluginHolder(ContactPlugin activity){
		this.activity=activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		// The toast is shown after the insert runs; a failed insert goes to logError, which
		// throws.
		case 1: {
			ContactPlugin.addContactInfo(activity);
			Toast.makeText(activity, "Contact has been added.", Toast.LENGTH_LONG)
					.show();
			break;
		}
		case 3: {
			/**
			 * The widget data is missing or empty: show a message and
			 * schedule ContactFinishTask.
			 */
			Toast.makeText(activity, "Cannot initialize Web plugin.", Toast.LENGTH_LONG)
					.show();
			// A new Handler on this thread runs ContactFinishTask 5000 ms later.
			new Handler().postDelayed(new ContactFinishTask(this), 5000);
			break;
		}
		// Message 4 dismisses any progress dialog, shows the connection message and finishes 5000
		// ms later.
		case 4: {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity,
					"To retrieve data, you must have an Internet connection.",
					Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new ContactFinishRunnable(this), 5000);
			break;
		}
		}
	}
}
