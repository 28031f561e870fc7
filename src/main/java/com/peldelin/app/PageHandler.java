package com.peldelin.app;

import android.os.Handler;
import android.os.Message;

final class PageHandler extends Handler {
	private final AdBannerView page;
	
	PageHandler(AdBannerView p)
	{
		this.page = p;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg)
	{
		// what 0 refreshes the page and 1 adds the close button. Other codes are ignored.
		switch (msg.what)
		{
			case 0:
				page.refresh();
				break;
				
			case 1:
				page.addCloseButton();
				break;
		}
	}
}
