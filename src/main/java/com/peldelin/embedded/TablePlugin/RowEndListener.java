/*
 * When a row element closes, adds the row built so far to the parser's list and clears the current
 * row, so stray text is not attached to it.
 */
package com.peldelin.embedded.TablePlugin;

import android.sax.EndElementListener;

final class RowEndListener implements EndElementListener
{
	final TableXmlParser parser;

	RowEndListener ( TableXmlParser p )
	{
		this.parser = p;
	}

	@Override
	public void end ( )
	{
		parser.rows.add ( parser.currentRow );
		parser.currentRow = null;
	}
};
