/*
 * Enum with a single constant, TEXT.
 */
package com.peldelin.app;

public enum TextType
{
	TEXT
}
