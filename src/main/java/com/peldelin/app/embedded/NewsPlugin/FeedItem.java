/*
 * Holds one entry's fields while it is parsed, and NewsPlugin hands it to the adapters and to
 * FeedDetails. Text setters trim, and the image address keeps the first value given. formatDate
 * tries DATE_FORMATS in order through setDate. getDate prints with the format and locale that
 * showContent sets later.
 */
package com.peldelin.app.embedded.NewsPlugin;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One news item, feed item or event: title, text, link, date, thumbnail and media enclosure.
 * Every text getter returns "" rather than null.
 */
public final class FeedItem implements Serializable {
	/**
	 * The date formats tried on dates: RFC 822 (RSS), ISO 8601 (Atom, dc:date, gd:when) and plain
	 * dates.
	 */
	private static final String[] DATE_FORMATS = { "EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm Z",
		"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private String title = "";
	/**
	 * Default title colour until NewsPlugin.showContent sets the widget's text colour.
	 */
	private int titleColor = 0xff000000;
	private String description = "";
	private String link = "";
	private Date date = null;
	/**
	 * Default output pattern; setDateFormat keeps it when given an empty one.
	 */
	private String dateFormat = "dd MMM yyyy HH:mm";
	private String locale = "";
	private String encoding = "";
	private String imageUrl = "";
	private String imagePath = "";
	private String enclosureUrl = "";
	private String enclosureType = "";

	public FeedItem() {
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title.trim();
	}

	public final int getTitleColor() {
		return titleColor;
	}

	public final void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description.trim();
	}

	/**
	 * The description as plain text, cut to at most maxLength characters.
	 */
	public final String getDescription(int maxLength) {
		// Jsoup reduces the HTML to its text; for example, "<p>Hello <b>world</b></p>" with
		// maxLength 5 gives "Hello".
		String text = org.jsoup.Jsoup.parse(description, "").text();
		return text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link.trim();
	}

	/**
	 * A news item's picture address.
	 */
	public final void setValue(String value) {
		setImageUrl(value.trim());
	}

	public final void setDateFormat(String dateFormat) {
		// Ignores an empty pattern, so a widget with no date format keeps the default.
		if (dateFormat.length() > 0) this.dateFormat = dateFormat;
	}

	public final void setLocale(String locale) {
		this.locale = locale;
	}

	public final void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Reads the date in the first format that fits it; returns that format, or "" when none does.
	 */
	public final String formatDate(String text) {
		// Order matters: SimpleDateFormat.parse(String) may stop before the end of the text, so
		// "yyyy-MM-dd" tried first would read a date with a time and drop the time. The longer
		// forms therefore come first.
		for (String format : DATE_FORMATS) {
			if (setDate(text, format)) return format;
		}
		// setDate assigns date only when parsing succeeds, so when no format fits, the earlier
		// date stays.
		return "";
	}

	/**
	 * Reads the date in the given format; false when it does not fit.
	 */
	public final boolean setDate(String text, String format) {
		try {
			// Locale.US lets English day and month names in RFC 822 dates parse on a device in any
			// language.
			date = new SimpleDateFormat(format, Locale.US).parse(text.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final void setDate(String text) {
		// The matched format is dropped here; callers that need it call formatDate.
		formatDate(text);
	}

	/**
	 * The date in the given format ("" for the configured one), or "" without a date.
	 */
	public final String getDate(String format) {
		if (date == null) return "";
		// The locale string is taken as a language code, and empty means the device default.
		Locale dateLocale = locale.length() > 0 ? new Locale(locale) : Locale.getDefault();
		return new SimpleDateFormat(format.length() > 0 ? format : dateFormat, dateLocale).format(date);
	}

	/**
	 * The date itself, null without one.
	 */
	public final Date getPubDate() {
		return date;
	}

	/**
	 * Image types become the thumbnail; others the enclosure to play.
	 */
	public final void addMedia(String url, String type) {
		// A null type does not count as an image, so it becomes an enclosure typed video/mp4, and
		// getType then returns MEDIA.
		if (type != null && type.startsWith("image")) {
			setImageUrl(url);
		} else {
			enclosureUrl = url;
			enclosureType = type == null ? getDefaultType() : type;
		}
	}

	public final boolean hasEnclosure() {
		return enclosureUrl.length() > 0;
	}

	public final String getEnclosureUrl() {
		return enclosureUrl;
	}

	/**
	 * The type taken for a media player address.
	 */
	public final String getDefaultType() {
		return "video/mp4";
	}

	public final ItemType getType() {
		return enclosureType.startsWith("video") || enclosureType.startsWith("audio") ? ItemType.MEDIA : ItemType.ITEM;
	}

	public final void setImageUrl(String imageUrl) {
		// The first address wins and null is ignored, so a later image from addMedia does not
		// replace a picture set through setValue.
		if (imageUrl != null && this.imageUrl.length() == 0) this.imageUrl = imageUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final boolean hasImage() {
		return imageUrl.length() > 0;
	}

	public final String getImagePath() {
		return imagePath;
	}

	public final void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
