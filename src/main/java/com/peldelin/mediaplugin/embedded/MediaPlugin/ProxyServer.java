/*
 * Acts as a local HTTP proxy on 127.0.0.1. init binds a server socket to a free port with a
 * five-second accept timeout, startServer runs the accept loop on its own thread, and stop clears
 * running, then interrupts the thread and waits up to five seconds for it. For each connection the
 * proxy treats the request path after the slash as a remote URL, fetches it and writes back the
 * status line, headers and body. It stores the Content-Type and announces it with message 4, and
 * it reports failures as message 17.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicHttpResponse;

public class ProxyServer implements Runnable {
	private boolean running = true;
	private Thread thread;
	/**
	 * A port of 0 asks the system for any free port, and init replaces it with the bound port, so
	 * getPort is meaningful only after a successful init.
	 */
	private int port = 0;
	private ServerSocket serverSocket;
	private Handler handler = null;
	private String contentType = "";
	private static final String TAG = ProxyServer.class.getName();
	
	public final int getPort() {
		return port;
	}

	public final void init(Handler mediaHandler) {
		try {
			handler = mediaHandler;
			serverSocket = new ServerSocket(port, 0, InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
			// The timeout makes accept return every five seconds, so the loop in run sees running
			// turn false even when no client connects; the timeout exception is ignored and the
			// loop checks again.
			serverSocket.setSoTimeout(5000);
			port = serverSocket.getLocalPort();
		} catch (UnknownHostException e) {
			handler.sendEmptyMessage(17);
		} catch (IOException e) {
			handler.sendEmptyMessage(17);
		}
	}

	public final void startServer() {
		if (serverSocket != null) {
			thread = new Thread(this);
			thread.start();
		} else {
			handler.sendEmptyMessage(17);
			throw new IllegalStateException("Cannot start proxy; it has not been initialized.");
		}
	}

	public final void stop() {
		running = false;
		if (thread == null) {
			handler.sendEmptyMessage(17);
			throw new IllegalStateException("Cannot stop proxy; it has not been started.");
		} else {
			thread.interrupt();
			try {
				thread.join(5000);
			} catch (InterruptedException ie) {
				handler.sendEmptyMessage(17);
				ie.printStackTrace();
			}
		}
	}
	
	public final String getContentType() {
		return contentType;
	}
	
	private HttpRequest readRequest(Socket socket) {
		BufferedReader reader;
		HttpRequest request = null;
		StringTokenizer tokenizer = null;
		String line = "";
		
		try {
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()), 8192);
			line = reader.readLine();
		} catch (IOException e) {
			handler.sendEmptyMessage(17);
			return request;
		}
		
		if (line != null) {
			tokenizer = new StringTokenizer(line);
			String method = tokenizer.nextToken();
			String uri = tokenizer.nextToken();
			// drop the leading slash so the remote URL is left
			uri = uri.substring(1);
			request = new BasicHttpRequest(method, uri);
		}
		
		return request;	
	}
	
    private HttpResponse fetchResponse(String url) {
        DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient();
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        ProxyConnManager mgr = new ProxyConnManager(this, mDefaultHttpClient.getParams(), schemeRegistry);
        // The first client only supplies default params for the manager, and is then replaced by a
        // client built on ProxyConnManager.
        mDefaultHttpClient = new DefaultHttpClient(mgr, mDefaultHttpClient.getParams());
        HttpGet request = new HttpGet(url);
        HttpResponse mHttpResponse = null;
        
        try {
            // A failed request sends 17 and returns null, which run treats as nothing to send.
            mHttpResponse = mDefaultHttpClient.execute(request);
        } catch (ClientProtocolException cpe) {
        	handler.sendEmptyMessage(17);
        } catch (IOException ioe) {
        	handler.sendEmptyMessage(17);
        }
        return mHttpResponse;
    }

	@Override
	public void run() {
		byte[] bytes;
		while (running) {
			try {
				Socket socket = serverSocket.accept();
				if (socket != null) {
					HttpRequest request = readRequest(socket);
					if (request != null) {
						if (request != null) {
							HttpResponse response = null;
							response = fetchResponse(request.getRequestLine().getUri());
							if (response != null) {
								InputStream content = response.getEntity().getContent();
								StatusLine status = response.getStatusLine();
								// Status and headers are copied to a new response and written by
								// hand: the status line, one "Name: value" line per header, then a
								// blank line, then the raw body.
								HttpResponse okResp = new BasicHttpResponse(status);
								Header[] headers = response.getAllHeaders();
								okResp.setHeaders(headers);
								StringBuilder httpResponse = new StringBuilder();
								httpResponse.append(okResp.getStatusLine().toString()).append("\r\n");
								for (Header h: okResp.getAllHeaders()) {
									if (h.getName().equalsIgnoreCase("Content-Type")) {
										contentType = h.getValue();
										// Each Content-Type header found sends message 4, which
										// PluginHandler routes to checkContentType.
										handler.sendEmptyMessage(4);
									}
									httpResponse.append(h.getName()).append(": ").append(h.getValue()).append("\r\n");
								}
								httpResponse.append("\r\n");
								try {
									bytes = httpResponse.toString().getBytes();
									socket.getOutputStream().write(bytes, 0, bytes.length);
									// The body is relayed in 50 KB reads until end of stream or
									// until running turns false.
									bytes = new byte[50 * 1024];
									int readBytes = -1;
									while (running) {
										readBytes = content.read(bytes, 0, bytes.length);
										if (readBytes == -1) {
											break;
										} else {
											socket.getOutputStream().write(bytes, 0, readBytes);
										}
									}
								} catch (Exception e) { 
								} finally {
									// Clearing running here ends the accept loop once this
									// response is served, so one started proxy serves one
									// successful fetch.
									running = false;
									if (content != null) {
										content.close();
									}
									socket.close();
								}
							}
						}
					}
				}
			} catch (SocketTimeoutException e1) {
			} catch (IOException e) {
				// Other I/O errors send 17, but the loop keeps accepting while running is true.
				handler.sendEmptyMessage(17);
			} 
		}
	}
}
