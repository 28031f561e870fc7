package com.peldelin.app;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

final class LinkTouchListener implements android.view.View.OnTouchListener {
	private final AdBannerView page;
	
	LinkTouchListener(AdBannerView p)
	{
		this.page = p;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent me)
	{
		// Only the end of a tap opens the link, so one tap starts one ACTION_VIEW intent.
		if (me.getAction() == MotionEvent.ACTION_UP) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(page.config.getUrl()));
			page.context.startActivity(browserIntent);
		}
	    // Only move events are consumed; the others pass on to other handlers.
	    return me.getAction() == MotionEvent.ACTION_MOVE;		
	}	
}
