/*
 * Puts the text of a row's title element into the row being built, and ignores it when no row is
 * open.
 */
package com.peldelin.embedded.TablePlugin;

import android.sax.EndTextElementListener;

final class RowTitleListener implements EndTextElementListener
{
	final TableXmlParser parser;

	RowTitleListener ( TableXmlParser p )
	{
		this.parser = p;
	}

	@Override
	public void end ( String s )
	{
		if ( parser.currentRow != null ) {
			parser.currentRow.setTitle ( s );
		}
	}
};
