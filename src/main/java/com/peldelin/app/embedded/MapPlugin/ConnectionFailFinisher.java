/*
 * Runnable posted by RouteHandler after the no-connection toast; it finishes the route activity
 * directly and leaves its progress dialog as it is.
 */
package com.peldelin.app.embedded.MapPlugin;

final class ConnectionFailFinisher implements Runnable
{
	final RouteHandler handler;
	
	ConnectionFailFinisher(RouteHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public final void run()
	{
		handler.route.finish();
	}
}
