/*
 * Reads the title text, the content text and the content element's src attribute from an XML
 * string whose root element is data. parseXml registers listeners that write straight into the
 * package-visible fields. Those fields therefore hold empty strings until parseXml has run.
 */
package com.peldelin.app.embedded.WebPlugin;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.ByteArrayInputStream;

public final class ContentXmlParser {
	
	private String xml = "";
	
	String title = "";
	String src = "";
	String content = "";
	
	ContentXmlParser( String xml ) {
		super();
		
		this.xml = xml;
	}
	
	public final String getContent() {
		return content;
	}
		
	public final String getSrc() {
		return src;
	}

	public final void parseXml() {

		RootElement root = new RootElement( "data" );
		Element title = root.getChild("title");
		Element content = root.getChild("content");

	    root.setEndElementListener(new ParserEndListener(this));	    
	    title.setEndTextElementListener(new TitleEndListener(this));
	    content.setStartElementListener(new SrcStartListener(this));
	    content.setEndTextElementListener(new ContentEndListener(this));
	    
		try {
			// A parse error is swallowed, so any field not reached before the error keeps its
			// earlier value.
			Xml.parse(new ByteArrayInputStream(xml.getBytes()), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			// Just ignore
		}
	}
}
