/*
 * Posted by TapActionListener; it shows the activity's cards for the listener's stored index.
 */
package com.peldelin.app;

final class TapActionRunnable implements Runnable {
	private final TapActionListener listener;
	
	TapActionRunnable(TapActionListener l) {
		listener = l;
	}
	
	@Override
	public void run() {
		listener.activity.showCards(listener.index);
	}
}
