/*
 * Background work run before the page is shown. It fills plugin.url and plugin.html from the
 * widget XML, then refreshes or reads the HTML cache depending on plugin.online. It picks the
 * final address and its content type, then hands off to the main thread with message 0.
 */
package com.peldelin.app.embedded.WebPlugin;

/**
 * Loads the page: reads the widget's data, caches inline HTML with its resources when it changed,
 * or, offline, takes the cached HTML; then has the page shown.
 */
final class EventTitleListener extends Thread {

    final WebPlugin plugin;

    EventTitleListener( WebPlugin plugin) { super(); this.plugin = plugin; }

	@Override
	public final void run() {
		ContentXmlParser parser = new ContentXmlParser(plugin.widget.getXmlData());
		parser.parseXml();
		plugin.url = parser.getSrc();
		plugin.html = parser.getContent();

		if ( plugin.online ) {
			String hash = WebPlugin.md5(plugin.html);
			// Empty content is never cached, and a hash equal to cachedMd5 skips rewriting an
			// unchanged page.
			if ( plugin.html.length() > 0 && !hash.equals(plugin.cachedMd5) ) {
				plugin.cachedMd5 = hash;
				plugin.cacheHtmlData();
			}
		} else {
			// Offline, the cached copy replaces whatever HTML the widget data held, while
			// plugin.url still comes from the widget.
			plugin.html = WebPlugin.readFile(plugin.cacheDir + "/cache.data");
		}

		// Online, a saved page replaces the widget's address, and the content type of the page that
		// message 0 loads is fetched here, off the main thread.
		if ( plugin.online && plugin.pageUrl.length() > 0 && !plugin.pageUrl.equals("about:blank") ) plugin.url = plugin.pageUrl;
		if ( plugin.online && plugin.url.length() > 0 ) plugin.contentType = plugin.fetchContentType(plugin.url);

		plugin.handler.sendEmptyMessage(0);
	}
}
