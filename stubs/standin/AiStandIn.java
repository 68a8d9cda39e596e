/*
 * Stand-in for the AI services (OpenAI / Azure OpenAI chat completions, Anthropic messages), which
 * can't be had here. A small HTTP server on 127.0.0.1 that answers each request with a reply
 * computed from it: the last user message quoted back with the number of messages received.
 * POST .../chat/completions answers a chat completion, POST .../messages an Anthropic message.
 * The AI helper's endpoint setting (Edit > Preferences > AI Helper) points the clients at it.
 * Start: AiStandIn [port] (8767 by default).
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AiStandIn {
	private static final ObjectMapper JSON = new ObjectMapper();

	/** Starts the server on 127.0.0.1 and the port (0 for a free one). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", AiStandIn::answer);
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		ObjectNode body;
		try {
			JsonNode request = JSON.readTree(exchange.getRequestBody());
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				body = error("Only POST is answered");
			} else if (path.endsWith("/chat/completions")) {
				body = chatCompletion(request);
			} else if (path.endsWith("/messages")) {
				body = message(request);
			} else {
				status = 404;
				body = error("Not found: " + path);
			}
		} catch (IOException e) {
			status = 400;
			body = error("Not JSON: " + e.getMessage());
		}
		byte[] bytes = JSON.writeValueAsBytes(body);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The reply: the last user message quoted back, with the number of messages. */
	static String reply(JsonNode messages) {
		String last = "";
		for (JsonNode message : messages)
			if ("user".equals(message.path("role").asText()))
				last = text(message.path("content"));
		return "You asked: \"" + last + "\" (" + messages.size() + " messages)";
	}

	/** A content that is a string, or a list of text blocks. */
	private static String text(JsonNode content) {
		if (!content.isArray())
			return content.asText();
		StringBuilder text = new StringBuilder();
		for (JsonNode block : content)
			text.append(block.path("text").asText());
		return text.toString();
	}

	private static ObjectNode chatCompletion(JsonNode request) {
		String reply = reply(request.path("messages"));
		ObjectNode body = JSON.createObjectNode();
		body.put("id", "chatcmpl-standin").put("object", "chat.completion").put("created", System.currentTimeMillis() / 1000)
				.put("model", request.path("model").asText("standin"));
		ObjectNode choice = body.putArray("choices").addObject();
		choice.put("index", 0).put("finish_reason", "stop");
		choice.putObject("message").put("role", "assistant").put("content", reply);
		body.putObject("usage").put("prompt_tokens", request.path("messages").size()).put("completion_tokens", 1)
				.put("total_tokens", request.path("messages").size() + 1);
		return body;
	}

	private static ObjectNode message(JsonNode request) {
		String reply = reply(request.path("messages"));
		ObjectNode body = JSON.createObjectNode();
		body.put("id", "msg_standin").put("type", "message").put("role", "assistant")
				.put("model", request.path("model").asText("standin")).put("stop_reason", "end_turn").putNull("stop_sequence");
		body.putArray("content").addObject().put("type", "text").put("text", reply);
		body.putObject("usage").put("input_tokens", request.path("messages").size()).put("output_tokens", 1);
		return body;
	}

	private static ObjectNode error(String message) {
		ObjectNode body = JSON.createObjectNode();
		body.putObject("error").put("message", message);
		return body;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8767;
		HttpServer server = start(port);
		System.out.println("AI stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
