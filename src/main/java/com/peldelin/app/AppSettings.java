/*
 * Serializable holder for one screen's or widget's settings: texts, colors, display mode, app name
 * and contact fields, module data and a map of extras. Most setters store their argument as given,
 * but a few normalize it. setMode keeps the value within 0 or 1. The color setters parse strings
 * into ints. setBackground stores file contents read through AppUtils rather than the path it is
 * given.
 */
package com.peldelin.app;

import android.graphics.Color;

import java.io.Serializable;
import java.util.HashMap;

public final class AppSettings implements Serializable {
	private boolean enabled = true;
	
	/**
	 * -1 means nothing is selected until setSelectedIndex is called.
	 */
	private int selectedIndex = -1;

	private String title = "";

	private String subtitle = "";

	private String description = "";

	private String footer = "";

	private String background = "";

	private int textColor = Color.BLACK;

	private int backgroundColor = Color.TRANSPARENT;

	/**
	 * Only 0 or 1, as enforced by setMode.
	 */
	private int mode = 0;
		
	private String appName = "AppBuilder";
	
	private String author = "";
	
	private String email = "";
	
	/**
	 * The widget's data as its module reads it: XML, a feed address or HTML.
	 */
	private String xmlData = "";
	
	/**
	 * Class name of the module activity that shows this widget.
	 */
	private String module = "";
	
	/**
	 * The widget's web address, and the date format and language its items are shown in.
	 */
	private String url = "";
	
	private String dateFormat = "";
	
	private String locale = "";
	
	/**
	 * Raw map written by putExtra and queried by hasExtra.
	 */
	@SuppressWarnings("unchecked")
	private HashMap extras = new HashMap();
	
	/**
	 * @return the author
	 */
	public final String getAuthor() {
		return author;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * @param author the author to set
	 */
	public final void setAuthor(String author) {
		this.author = author;
	}

	public final void putExtra(String key, Object value)
	{
		// A repeated key replaces the earlier value.
		extras.put(key, value);
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setMode(int mode) {
		// Any value other than 0 or 1 becomes 0, so setMode(2) stores 0 and setMode(1) stores 1.
		this.mode = mode == 0 || mode == 1 ? mode : 0;
	}

	/**
	 * @param email the email to set
	 */
	public final void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the email
	 */
	public final String getEmail() {
		return email;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getTitle() {
		return title;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public final String getSubtitle() {
		return subtitle;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	public final String getDescription() {
		return description;
	}

	public final void setFooter(String footer) {
		this.footer = footer;
	}
	
	public final String getFooter() {
		return footer;
	}
	
	public final void setBackground(String background) {
		// Stores the text of the named file, and readFileAsString returns null on IOException, so
		// background can become null.
		this.background = AppUtils.readFileAsString(background);						
	}

	public final String getBackground() {
		return background;
	}

	public final void setTextColor(String categoryTextColor) {
		try {
			// The argument must be non-null; for an unparseable string the exception is swallowed
			// and textColor keeps its previous value, black at first.
			textColor = Color.parseColor(categoryTextColor.toUpperCase());
		}
		catch (IllegalArgumentException ex) {
			//TODO: do we need exception here?
		}
	}

	public final int getTextColor() {
		return textColor;
	}

	public final void setBackgroundColor(String backgroundColor) {
		// Reset first, so an empty or unparseable string leaves transparent rather than the old
		// color; "#ff0000" gives red and "" gives TRANSPARENT.
		this.backgroundColor = Color.TRANSPARENT;
    	
    	if (backgroundColor.length() > 0) {
    		try {
    			this.backgroundColor = Color.parseColor(backgroundColor.toUpperCase());
    		}
    		catch (IllegalArgumentException ex) {
    			//TODO: do we need exception here?
    		}
    	}
	}	
	
	public final int getBackgroundColor() {
		return backgroundColor;
	}
	
	public final void setAppName(String appName) {
		this.appName = appName;
	}
	
	public final int getMode() {
		return mode;
	}	
	
	public final boolean hasExtra(String key)
	{
		// Checks only the key, so a key stored with a null value still counts as present.
		return extras.containsKey(key);
	}
	
	public final String getAppName() {
		return appName;
	}

	public final boolean isEnabled() {
		return enabled;
	}	

	public final void setXmlData(String xmlData) {
		this.xmlData = xmlData;
	}

	public final String getXmlData() {
		return xmlData;
	}

	public final void setModule(String module) {
		this.module = module;
	}

	public final String getModule() {
		return module;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public final String getDateFormat() {
		return dateFormat;
	}

	public final void setLocale(String locale) {
		this.locale = locale;
	}

	public final String getLocale() {
		return locale;
	}
}
