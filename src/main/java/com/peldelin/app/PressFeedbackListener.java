/*
 * On click, darkens the view's background, then after 200 ms runs PressActionRunnable, which reads
 * activity and item.
 */
package com.peldelin.app;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

final class PressFeedbackListener implements View.OnClickListener {
	final AppBuilder activity;
	final TextElement item;
	
	PressFeedbackListener(AppBuilder a, TextElement e) {
		activity = a;
		item = e;
	}

	@Override
	public void onClick(View arg0) {
		//TODO: how to dis "pressed" effect??
		Drawable bg = arg0.getBackground();
		// Multiplying by 0x88 per channel scales each color to about 53 percent.
		bg.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
		arg0.setBackgroundDrawable(bg);
		
		PressActionRunnable runnable = new PressActionRunnable(this);
		new Handler().postDelayed(runnable, 200);			
	}
}
