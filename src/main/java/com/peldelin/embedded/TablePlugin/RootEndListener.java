/*
 * End listener for the root data element; its end step does no work on the parser.
 */
package com.peldelin.embedded.TablePlugin;

import android.sax.EndElementListener;

final class RootEndListener implements EndElementListener
{
	final TableXmlParser parser;

	RootEndListener ( TableXmlParser p )
	{
		this.parser = p;
	}

	@Override
	public void end ( )
	{
	}
};
