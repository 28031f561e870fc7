/*
 * On click, waits 200 ms, then runs TapActionRunnable, which shows cards for the index set at
 * construction.
 */
package com.peldelin.app;

import android.os.Handler;
import android.view.View;

final class TapActionListener implements View.OnClickListener {
	final AppBuilder activity;
	final int index;
	
	TapActionListener(AppBuilder a, int i) {
		activity = a;
		index = i;		
	}

	@Override
	public void onClick(View arg0) {
		TapActionRunnable runnable = new TapActionRunnable(this);
		new Handler().postDelayed(runnable, 200);			
	}
}
