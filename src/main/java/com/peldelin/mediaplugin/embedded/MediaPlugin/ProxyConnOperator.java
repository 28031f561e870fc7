/*
 * Makes the operator hand out ProxyConnection objects bound to the proxy in place of default
 * connections, the middle link between ProxyConnManager and ProxyLineParser.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;

final class ProxyConnOperator extends DefaultClientConnectionOperator {
	final ProxyServer proxy;
	
	public ProxyConnOperator(ProxyServer proxy, SchemeRegistry schemes) {
		super(schemes);
		this.proxy = proxy;
	}
	
	public final OperatedClientConnection createConnection() {
		return new ProxyConnection(proxy);
	}
}
