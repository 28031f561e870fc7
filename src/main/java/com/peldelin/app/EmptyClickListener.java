/*
 * Click listener that keeps a banner view reference and does nothing when clicked.
 */
package com.peldelin.app;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	private final AdBannerView page;
	
	EmptyClickListener(AdBannerView p)
	{
		this.page = p;
	}
	
	@Override
	public void onClick(View arg0) {
		
	}
}
