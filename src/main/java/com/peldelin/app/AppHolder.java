/*
 * Holds the screens of the loaded configuration; AppBuilder's load replaces its contents in place.
 */
package com.peldelin.app;

import java.util.ArrayList;

/**
 * The app's data as the builder loaded it: its screens (categories).
 */
final class AppHolder {
	final AppBuilder builder;
	/**
	 * The list is never replaced, so references handed out stay current after a reload.
	 */
	private final ArrayList<AppScreen> categories = new ArrayList<AppScreen>();

	AppHolder(AppBuilder builder) {
		this.builder = builder;
	}

	final ArrayList<AppScreen> getCategories() {
		return categories;
	}
}
