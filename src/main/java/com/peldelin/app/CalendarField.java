/*
 * Lists four calendar field keys: title, begin, end and frequency.
 */
package com.peldelin.app;

public enum CalendarField
{
	TITLE,
	BEGIN,
	END,
	FREQUENCY
}
