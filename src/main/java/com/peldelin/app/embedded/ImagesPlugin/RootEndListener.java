package com.peldelin.app.embedded.ImagesPlugin;

import android.sax.EndElementListener;

final class RootEndListener implements EndElementListener 
{
	final RssFeed parser;
	
	
	RootEndListener(RssFeed parser) {
		this.parser = parser;
	}
	
	/**
	 * Empty; nothing is needed at document end.
	 */
	public final void end() {
		// nothing to do at document end
	}
	
	
}
