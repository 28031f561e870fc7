/*
 * Shows a confirmation screen for removing one attachment, keeping the row index that
 * DellfileLaunchListener passed as a string extra; confirm removes that entry from EmailPlugin's
 * list and cancel only closes.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.peldelin.app.R;

public class dellfile extends Activity {
	/**
	 * Kept as text; DellFileConfirmListener parses it with Integer.parseInt when the user
	 * confirms.
	 */
	String position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.embedded_email_delfile);
		setTitle(" Delete file from message? ");

		Button btdel = (Button)findViewById(R.id.btdell);
		Button btcan = (Button)findViewById(R.id.btdelcancel);

		Intent in = this.getIntent();
		this.position = in.getStringExtra("position");
		btcan.setOnClickListener(new DellFileCancelListener(this));
		btdel.setOnClickListener(new DellFileConfirmListener(this));
	}
}
