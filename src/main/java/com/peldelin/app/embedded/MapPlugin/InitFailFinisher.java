/*
 * Runnable posted by RouteHandler after the init-failure toast; it finishes the route activity
 * directly.
 */
package com.peldelin.app.embedded.MapPlugin;

final class InitFailFinisher implements Runnable
{
	final RouteHandler handler;
	
	InitFailFinisher(RouteHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public final void run()
	{
		handler.route.finish();
	}
}
