/*
 * Two constants, SHOW and HIDE, with no fields or behaviour of their own.
 */
package com.peldelin.app.GPSNotification;

/**
 * Whether a marker's balloon shows.
 */
public enum Visibility {
	SHOW,
	HIDE
}
