/*
 * Parses the widget XML with android.sax listeners: a data root holds a title and any number of
 * row elements, each with title and url children. The listeners write into the parser's title,
 * rows and currentRow fields as SAX events arrive. parse must run before getTitle and getRows
 * return anything.
 */
package com.peldelin.embedded.TablePlugin;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public final class TableXmlParser
{
	private String xml = "";

	ArrayList	rows		= new ArrayList ( );
	String		title		= "";

	TableRow 	currentRow	= null;

	TableXmlParser ( String xml )
	{
		this.xml = xml;
	}

	public String getTitle ( )
	{
		return this.title;
	}

	public ArrayList getRows ( )
	{
		return this.rows;
	}

	public void parse ( )
	{
		RootElement data	= new RootElement ( "data" );
		Element 	title	= data.getChild ( "title" );
		Element 	row		= data.getChild ( "row" );

		data.setEndElementListener ( new RootEndListener ( this ) );
		title.setEndTextElementListener ( new TitleTextListener ( this ) );
		row.setStartElementListener ( new RowStartListener ( this ) );
		row.setEndElementListener ( new RowEndListener ( this ) );
		row.getChild ( "title" ).setEndTextElementListener ( new RowTitleListener ( this ) );
		row.getChild ( "url" ).setEndTextElementListener ( new RowUrlListener ( this ) );

		// A parse error is caught, and rows completed before it stay in the list.
		try {
			Xml.parse ( new ByteArrayInputStream ( xml.getBytes ( ) ), Xml.Encoding.UTF_8, data.getContentHandler ( ) );
		} catch ( Exception e ) {}
	}
};
