/*
 * Runnable that holds the activity and whose run method does nothing.
 */
package com.peldelin.app;

final class PlaceholderTaskA implements Runnable {
	private final AppBuilder activity;
	
	PlaceholderTaskA(AppBuilder a) {
		activity = a;
	}
	
	@Override
	public void run() {
	}
}
