/*
 * Shows a confirmation screen for adding one file, reading its name and folder from the name and
 * path extras set by FileItemLongClickListener; the confirm listener turns them into an Attachment
 * and the cancel listener only closes.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.peldelin.app.R;

public class addfile extends Activity {
	String name;
	String path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.embedded_email_addfile);
		setTitle(" Add file to message? ");
		Button btadd = (Button) findViewById(R.id.btadd);
		Button btcan = (Button) findViewById(R.id.btcancel);
		Intent in = this.getIntent();
		// Either stays null if its extra is missing, and the confirm listener then stores that
		// null in the Attachment.
		this.name = in.getStringExtra("name");
		this.path = in.getStringExtra("path");
		btcan.setOnClickListener(new AddFileCancelListener(this));
		btadd.setOnClickListener(new AddFileConfirmListener(this));
	}
}
