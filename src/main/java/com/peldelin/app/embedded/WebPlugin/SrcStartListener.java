/*
 * When a content element starts, its src attribute is copied into the parser's src field. An
 * element without src leaves the field as it was.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class SrcStartListener implements StartElementListener {

    final ContentXmlParser parser;

    SrcStartListener( ContentXmlParser parser) { super(); this.parser = parser; }

	@Override
	public final void start(Attributes attributes) {			
		if ( attributes.getValue("src") != null ) {
			parser.src = attributes.getValue("src"); 
		}
	}
}
