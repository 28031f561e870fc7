// Stand-in for the app's data source and the servers behind its widgets: serves the files of a folder
// (the sample configuration, its images and pages) over HTTP on 127.0.0.1; a missing file answers 404.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class DataSourceServer implements HttpHandler {
	private final File root;
	private final HttpServer server;

	public DataSourceServer(File root, int port) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath());
		boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
		byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		String name = file.getName();
		String type = name.endsWith(".xml") ? "text/xml" : name.endsWith(".html") ? "text/html" : name.endsWith(".png") ? "image/png"
			: name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
