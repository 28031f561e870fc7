/*
 * When the content element ends, its text body is stored in the parser's content field.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.sax.EndTextElementListener;

final class ContentEndListener implements EndTextElementListener {

    final ContentXmlParser parser;

    ContentEndListener( ContentXmlParser parser) { super(); this.parser = parser; }

	@Override
	public final void end(String body) {
		parser.content = body;
	}
}
