/*
 * Stores the text of the top-level title element as the parser's title; row titles go to a
 * separate listener.
 */
package com.peldelin.embedded.TablePlugin;

import android.sax.EndTextElementListener;

final class TitleTextListener implements EndTextElementListener
{
	final TableXmlParser parser;

	TitleTextListener ( TableXmlParser p )
	{
		this.parser = p;
	}

	@Override
	public void end ( String s )
	{
		this.parser.title = s;
	}
};
