/*
 * On click, sends empty message 0 to the banner's handler and ignores any exception this raises.
 */
package com.peldelin.app;

import android.view.View;

final class ReloadClickListener implements android.view.View.OnClickListener {
	private final AdBannerView page;
	
	ReloadClickListener(AdBannerView p)
	{
		this.page = p;
	}

	@Override
	public void onClick(View arg0) {
		try {
			page.handler.sendEmptyMessage(0);
		} catch (Exception e) {}
	}
}
