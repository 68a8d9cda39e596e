/*
 * Stand-in for the error-report server, which can't be had here. A small HTTP server on 127.0.0.1
 * that keeps the crash reports the program posts (t3.utils.online.DocumentUploader, from
 * t3.common.license.ErrorReportPoster) in memory:
 *   POST /error-report   keeps the JSON document of the body; answers its number
 *   GET  /error-report   every report kept, as a JSON array, oldest first
 * Start: ErrorReportStandIn [port] (8768 by default). The program is pointed at it with
 * -Deldanex.links.base=http://127.0.0.1:8768/
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ErrorReportStandIn {

	private final HttpServer server;
	private final List<JsonElement> reports = new ArrayList<>();

	private ErrorReportStandIn(int port) throws IOException {
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.server.createContext("/", this::answer);
	}

	/** Starts the server on 127.0.0.1 and the port (0 for a free one). */
	public static ErrorReportStandIn start(int port) throws IOException {
		ErrorReportStandIn standIn = new ErrorReportStandIn(port);
		standIn.server.start();
		return standIn;
	}

	/** The address the links' base property takes. */
	public String getUrl() {
		return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
	}

	public void stop() {
		this.server.stop(0);
	}

	public synchronized List<JsonElement> getReports() {
		return new ArrayList<>(this.reports);
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		synchronized (this) {
			if (!"/error-report".equals(exchange.getRequestURI().getPath())) {
				status = 404;
				body = "Not found: " + exchange.getRequestURI().getPath();
			} else if ("POST".equals(exchange.getRequestMethod())) {
				String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				try {
					this.reports.add(JsonParser.parseString(text));
					body = "Report " + this.reports.size() + " kept";
				} catch (JsonParseException e) {
					status = 400;
					body = "Not a JSON document: " + e.getMessage();
				}
			} else if ("GET".equals(exchange.getRequestMethod())) {
				JsonArray all = new JsonArray();
				this.reports.forEach(all::add);
				body = all.toString();
			} else {
				status = 405;
				body = "Only GET and POST are answered";
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		ErrorReportStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8768);
		System.out.println("Error-report stand-in on " + standIn.getUrl() + "error-report");
	}
}
