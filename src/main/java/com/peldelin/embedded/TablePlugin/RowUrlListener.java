/*
 * Puts the text of a row's url element into the row being built, and ignores it when no row is
 * open.
 */
package com.peldelin.embedded.TablePlugin;

import android.sax.EndTextElementListener;

final class RowUrlListener implements EndTextElementListener
{
	final TableXmlParser parser;

	RowUrlListener ( TableXmlParser p )
	{
		this.parser = p;
	}

	@Override
	public void end ( String s )
	{
		if ( parser.currentRow != null ) {
			parser.currentRow.setUrl ( s );
		}
	}
};
