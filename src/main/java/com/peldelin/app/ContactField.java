/*
 * Lists four contact field keys: name, phone, email and website.
 */
package com.peldelin.app;

public enum ContactField
{
	NAME,
	PHONE,
	EMAIL,
	WEBSITE
}
