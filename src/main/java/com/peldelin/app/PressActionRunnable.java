/*
 * Posted by PressFeedbackListener; it shows the activity's cards for the pressed element's gravity
 * value.
 */
package com.peldelin.app;

final class PressActionRunnable implements Runnable {
	private final PressFeedbackListener listener;
	
	PressActionRunnable(PressFeedbackListener l) {
		listener = l;
	}
	
	@Override
	public void run() {
		listener.activity.showCards(listener.item.getGravity());
	}
}
