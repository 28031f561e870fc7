/*
 * A client connection whose response parser uses a ProxyLineParser built on the proxy as its line
 * parser. The rest of response parsing is left to DefaultResponseParser, and everything else to
 * DefaultClientConnection.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import org.apache.http.HttpResponseFactory;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.impl.conn.DefaultResponseParser;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.params.HttpParams;

final class ProxyConnection extends DefaultClientConnection {
	final ProxyServer proxy;
	
	ProxyConnection(ProxyServer proxy) {
		this.proxy = proxy;
	}
	
	@Override
	protected final HttpMessageParser createResponseParser(final SessionInputBuffer buffer,
	        final HttpResponseFactory responseFactory, final HttpParams params) {
	    return new DefaultResponseParser(buffer, new ProxyLineParser(proxy), responseFactory, params);
	}
}
