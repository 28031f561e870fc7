/*
 * Runnable that holds the activity and whose run method does nothing.
 */
package com.peldelin.app;

final class PlaceholderTaskC implements Runnable {
	private final AppBuilder activity;
	
	PlaceholderTaskC(AppBuilder a) {
		activity = a;
	}
	
	@Override
	public void run() {
	}
}
