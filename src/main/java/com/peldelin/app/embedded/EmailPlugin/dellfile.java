package com.peldelin.app.embedded.EmailPlugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.peldelin.app.R;

/**
 * Confirmation for removing one attachment. "position" is the list index as a string, set by
 * DellfileLaunchListener.
 */
public class dellfile extends Activity {
	String position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.embedded_email_delfile);
		setTitle(" Delete file from message? ");

		// Despite its name, btadd here is the delete button.
		Button btadd = (Button)findViewById(R.id.btdell);
		Button btcan = (Button)findViewById(R.id.btdelcancel);

		Intent in = this.getIntent();
		this.position = in.getStringExtra("position");
		btcan.setOnClickListener(new DellFileCancelListener(this));
		btadd.setOnClickListener(new DellFileConfirmListener(this));
	}
}
