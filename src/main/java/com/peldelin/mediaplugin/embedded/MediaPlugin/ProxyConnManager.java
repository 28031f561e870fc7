/*
 * Connection manager for the proxy's HTTP client. It overrides createConnectionOperator so that
 * every connection it opens comes from ProxyConnOperator, which carries the ProxyServer down to
 * the response line parser.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

final class ProxyConnManager extends SingleClientConnManager {
	final ProxyServer proxy;
	
	ProxyConnManager(ProxyServer proxy, HttpParams httpParams, SchemeRegistry schemeRegistry) {
		super(httpParams, schemeRegistry);
		this.proxy = proxy;
	}

	protected final ClientConnectionOperator createConnectionOperator(SchemeRegistry reg) {
		return new ProxyConnOperator(proxy, reg);
	}
}
