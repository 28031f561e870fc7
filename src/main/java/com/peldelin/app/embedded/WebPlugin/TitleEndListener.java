/*
 * When the title element ends, its text body is stored in the parser's title field.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.sax.EndTextElementListener;

final class TitleEndListener implements EndTextElementListener {

    final ContentXmlParser parser;

    TitleEndListener( ContentXmlParser parser) { super(); this.parser = parser; }

	@Override
	public final void end(String body) {
		parser.title = body;
	}
}
