/*
 * Main-thread handler that lets AdBannerView change its own view from elsewhere: a message code
 * selects whether the banner closes or gains its close button.
 */
package com.peldelin.app;

import android.os.Handler;
import android.os.Message;

final class BannerHandler extends Handler {
	/**
	 * The banner view that both message codes act on.
	 */
	private final AdBannerView page;
	
	BannerHandler(AdBannerView p)
	{
		this.page = p;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg)
	{
		// what 0 (the close icon) closes the banner and 1 adds the close button. Other codes are ignored.
		switch (msg.what)
		{
			case 0:
				AdBannerView.closeBanner(page);
				break;
				
			case 1:
				page.addCloseButton();
				break;
		}
	}
}
