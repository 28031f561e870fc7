/*
 * SAX handler that turns the configuration XML into AppScreen objects in document order.
 * startElement builds each object from its attributes and attaches it to the current screen.
 * characters collects text, and endElement stores that text as the body of a banner, button,
 * widget or notification. Missing string attributes become "", missing numbers become 0, and any
 * exception thrown while parsing reaches the caller of parse.
 */
package com.peldelin.app;

import android.util.Xml;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.peldelin.app.GPSNotification.NotificationItem;

import java.util.ArrayList;

/**
 * Reads the app's configuration into screens:
 * <pre>
 * &lt;app&gt;
 *   &lt;screen title="" background="#rrggbb"&gt;
 *     &lt;banner type="gAd|url|html" cachekey="" target="" url=""&gt;content&lt;/banner&gt;
 *     &lt;image url="" width="" height="" x="" y=""/&gt;
 *     &lt;button target="0" color="#000" size="12" image=""&gt;label&lt;/button&gt;
 *     &lt;widget index="0" module="class name" title="" background="#rrggbb" color="#rrggbb" branding="true" extras="a,b"
 *             url="" dateformat="" locale=""&gt;data&lt;/widget&gt;
 *     &lt;notification title="" latitude="" longitude="" radius="metres"&gt;text&lt;/notification&gt;
 *   &lt;/screen&gt;
 * &lt;/app&gt;
 * </pre>
 * Sizes and positions are in dp; the widget's data is its module's XML, feed address or HTML
 * (CDATA).
 */
final class AppConfigParser extends DefaultHandler {
	private final ArrayList<AppScreen> screens = new ArrayList<AppScreen>();
	private final String cacheRoot;
	/**
	 * Cleared at every start tag, so only text after an element's last nested start tag survives
	 * to its end tag.
	 */
	private final StringBuilder text = new StringBuilder();
	/**
	 * The screen currently open. Elements appearing before any screen would meet a null here.
	 */
	private AppScreen screen;
	private ActionItem banner;
	private TextElement button;
	private AppSettings widget;
	private NotificationItem notification;

	/**
	 * cacheRoot is the folder under which each widget keeps its cache.
	 */
	AppConfigParser(String cacheRoot) {
		this.cacheRoot = cacheRoot;
	}

	/**
	 * Throws on XML that does not parse.
	 */
	final ArrayList<AppScreen> parse(String xml) throws Exception {
		Xml.parse(xml, this);
		return screens;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes a) {
		text.setLength(0);
		if (localName.equals("screen")) {
			screen = new AppScreen();
			screen.setTitle(value(a, "title"));
			screen.setBackground(value(a, "background"));
			// The position is the screen's 0-based index in document order.
			screen.setPosition(screens.size());
			screens.add(screen);
		} else if (localName.equals("banner")) {
			banner = new ActionItem();
			banner.setType(value(a, "type"));
			banner.setCacheKey(value(a, "cachekey"));
			banner.setTarget(value(a, "target"));
			banner.setUrl(value(a, "url"));
			screen.setAction(banner);
		} else if (localName.equals("image")) {
			ImageElement image = new ImageElement();
			image.setUrl(value(a, "url"));
			image.setWidth(number(a, "width"));
			image.setHeight(number(a, "height"));
			image.setPositionX(number(a, "x"));
			image.setPositionY(number(a, "y"));
			screen.addImage(image);
		} else if (localName.equals("button")) {
			button = new TextElement();
			// The "target" attribute is stored as gravity; the launcher later hands it to
			// TapActionListener.
			button.setGravity(number(a, "target"));
			button.setImagePath(value(a, "image"));
			// Colour and size replace the TextElement defaults only when the attribute is present.
			if (a.getValue("color") != null) button.setTextColor(a.getValue("color"));
			if (a.getValue("size") != null) button.setTextSize(number(a, "size"));
			screen.addButton(button);
		} else if (localName.equals("widget")) {
			widget = new AppSettings();
			widget.setSelectedIndex(number(a, "index"));
			widget.setModule(value(a, "module"));
			// The "title" attribute is stored as author, while the title slot receives cacheRoot
			// below, which DownloadManager uses as the widget's cache folder.
			widget.setAuthor(value(a, "title"));
			widget.setBackgroundColor(value(a, "background"));
			if (a.getValue("color") != null) widget.setTextColor(a.getValue("color"));
			widget.setUrl(value(a, "url"));
			widget.setDateFormat(value(a, "dateformat"));
			widget.setLocale(value(a, "locale"));
			// Branding is on only for the exact text "true".
			widget.setEnabled("true".equals(a.getValue("branding")));
			// For example, "a, b,,c" gives the extras a, b and c; empty pieces, including the one
			// from an absent attribute, are skipped.
			for (String extra : value(a, "extras").split(",")) {
				if (extra.length() > 0) widget.putExtra(extra.trim(), Boolean.TRUE);
			}
			widget.setTitle(cacheRoot);
			screen.addExtra(widget);
		} else if (localName.equals("notification")) {
			notification = new NotificationItem();
			notification.setTitle(value(a, "title"));
			// These three attributes are required: a missing one throws and aborts the whole
			// parse.
			notification.setLatitude(Double.parseDouble(a.getValue("latitude")));
			notification.setLongitude(Double.parseDouble(a.getValue("longitude")));
			notification.setRadius(Float.parseFloat(a.getValue("radius")));
			screen.addNotification(notification);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("banner")) {
			banner.setContent(text.toString().trim());
		} else if (localName.equals("button")) {
			button.setLabel(text.toString().trim());
		} else if (localName.equals("widget")) {
			widget.setXmlData(text.toString().trim());
		} else if (localName.equals("notification")) {
			notification.setText(text.toString().trim());
		}
	}

	private static String value(Attributes a, String name) {
		String value = a.getValue(name);
		return value == null ? "" : value;
	}

	private static int number(Attributes a, String name) {
		String value = a.getValue(name);
		// The value is trimmed, so " 12 " gives 12; a non-numeric value throws
		// NumberFormatException out of parse.
		return value == null ? 0 : Integer.parseInt(value.trim());
	}
}
