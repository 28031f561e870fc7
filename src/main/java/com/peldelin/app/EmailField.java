/*
 * Lists three email field keys: address, subject and text.
 */
package com.peldelin.app;

public enum EmailField
{
	ADDRESS,
	SUBJECT,
	TEXT
}
