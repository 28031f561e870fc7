/*
 * Holds the address, subject and body that EmailPlugin.parseMessage reads; each starts as an empty
 * string so fields not found stay empty.
 */
package com.peldelin.app.embedded.EmailPlugin;

final class MailData {
	final EmailPlugin plugin;
	
	String mailto;
	String subject;
	String message;
	
	MailData(EmailPlugin plugin) {
		this.plugin = plugin;
		mailto = "";
		subject = "";
		message = "";
	}
}
