/*
 * Runnable that holds the activity and whose run method does nothing.
 */
package com.peldelin.app;

final class PlaceholderTaskB implements Runnable {
	private final AppBuilder activity;
	
	PlaceholderTaskB(AppBuilder a) {
		activity = a;
	}
	
	@Override
	public void run() {
	}
}
