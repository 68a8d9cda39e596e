/*
 * Stand-in for the update-check server, which can't be had here. A small HTTP server on 127.0.0.1
 * that holds the latest version of the program and gives it to Help > Check for Updates
 * (t3.utils.updates.UpdateChecker): GET /latest answers the version as plain text.
 * Start: UpdateStandIn [port [latestVersion]] (port 8765 and version 1.1.0 by default).
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateStandIn {

	/** Starts the server on 127.0.0.1 and the port (0 for a free one), holding the latest version. */
	public static HttpServer start(int port, String latestVersion) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, latestVersion));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, String latestVersion) throws IOException {
		int status;
		String body;
		if (!"/latest".equals(exchange.getRequestURI().getPath())) {
			status = 404;
			body = "Not found: " + exchange.getRequestURI().getPath();
		} else if (!"GET".equals(exchange.getRequestMethod())) {
			status = 405;
			body = "Only GET is answered";
		} else {
			status = 200;
			body = latestVersion;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		String latest = args.length > 1 ? args[1] : "1.1.0";
		HttpServer server = start(port, latest);
		System.out.println("Update stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ (latest version " + latest + ")");
	}
}
