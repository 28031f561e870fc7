/*
 * Starts a new row each time a row element opens; the title and URL listeners fill it in until the
 * row closes.
 */
package com.peldelin.embedded.TablePlugin;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class RowStartListener implements StartElementListener
{
	final TableXmlParser parser;

	RowStartListener ( TableXmlParser p )
	{
		this.parser = p;
	}

	@Override
	public void start ( Attributes attributes )
	{
		parser.currentRow = new TableRow ( );
	}
};
