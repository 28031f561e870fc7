/*
 * End listener for the data root element. Its body is empty, so reaching the end of the root
 * changes nothing on the parser.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.sax.EndElementListener;

final class ParserEndListener implements EndElementListener {

    final ContentXmlParser parser;

    ParserEndListener( ContentXmlParser parser) { super(); this.parser = parser; }

	@Override
	public final void end() {			
	}
}
