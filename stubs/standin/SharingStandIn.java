/*
 * Stand-in for the team sharing server, which can't be had here. A small HTTP server on 127.0.0.1
 * that holds shared folders, their resources and the user's notifications in memory, for the
 * program's team sharing (app.sharing.notify.SharingApi, NotificationDispatcher):
 *   GET /folders                        every folder with its resources (without their content)
 *   GET /folders/{id}                   one folder with its resources
 *   GET /folders/{id}/resources/{rid}   one resource with its content
 *   GET /notifications[?after=id]       the notifications after the given one, oldest first
 * and, to change what it holds (each change adds the notification the program hears):
 *   POST /folders {"name"}, DELETE /folders/{id},
 *   POST /folders/{id}/resources {"name","type","content"}, PUT /folders/{id}/resources/{rid} {"content"},
 *   DELETE /folders/{id}/resources/{rid},
 *   POST /invitations {"folderId","invited":{"name","email"},"inviter":{...}},
 *   POST /sent {"name","type","content","sender":{"name","email"}} (a resource sent to the user).
 * Start: SharingStandIn [port] (8766 by default).
 */
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SharingStandIn {

	private final HttpServer server;
	/** Folder ID to folder: {"id","name","resourceIds"}. */
	private final Map<String, JsonObject> folders = new LinkedHashMap<>();
	/** Resource ID to resource: {"id","folderId","name","type","content"}. */
	private final Map<String, JsonObject> resources = new LinkedHashMap<>();
	private final List<JsonObject> notifications = new ArrayList<>();

	private SharingStandIn(int port) throws IOException {
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.server.createContext("/", this::answer);
	}

	/** Starts the server on 127.0.0.1 and the port (0 for a free one). */
	public static SharingStandIn start(int port) throws IOException {
		SharingStandIn standIn = new SharingStandIn(port);
		standIn.server.start();
		return standIn;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + this.server.getAddress().getPort();
	}

	public void stop() {
		this.server.stop(0);
	}

	public synchronized String addFolder(String name) {
		JsonObject folder = new JsonObject();
		String id = new ObjectId().toHexString();
		folder.addProperty("id", id);
		folder.addProperty("name", name);
		folder.add("resourceIds", new JsonArray());
		this.folders.put(id, folder);
		notify("NEW", "FOLDER", folder, null);
		return id;
	}

	/** Deletes the folder with its resources; false if there is no such folder. */
	public synchronized boolean deleteFolder(String folderId) {
		JsonObject folder = this.folders.remove(folderId);
		if (folder == null)
			return false;
		folder.getAsJsonArray("resourceIds").forEach(id -> this.resources.remove(id.getAsString()));
		notify("DELETED", "FOLDER", folder, null);
		return true;
	}

	/** Adds a resource to the folder; null if there is no such folder. */
	public synchronized String addResource(String folderId, String name, String type, String content) {
		JsonObject folder = this.folders.get(folderId);
		if (folder == null)
			return null;
		JsonObject resource = new JsonObject();
		String id = new ObjectId().toHexString();
		resource.addProperty("id", id);
		resource.addProperty("folderId", folderId);
		resource.addProperty("name", name);
		resource.addProperty("type", type);
		resource.addProperty("content", content);
		this.resources.put(id, resource);
		folder.getAsJsonArray("resourceIds").add(id);
		notify("NEW", "RESOURCE", folder, resource);
		return id;
	}

	public synchronized boolean changeResource(String folderId, String resourceId, String content) {
		JsonObject resource = findResource(folderId, resourceId);
		if (resource == null)
			return false;
		resource.addProperty("content", content);
		notify("CHANGED", "RESOURCE", this.folders.get(folderId), resource);
		return true;
	}

	public synchronized boolean deleteResource(String folderId, String resourceId) {
		JsonObject resource = findResource(folderId, resourceId);
		if (resource == null)
			return false;
		this.resources.remove(resourceId);
		JsonObject folder = this.folders.get(folderId);
		folder.getAsJsonArray("resourceIds").remove(new com.google.gson.JsonPrimitive(resourceId));
		notify("DELETED", "RESOURCE", folder, resource);
		return true;
	}

	private JsonObject findResource(String folderId, String resourceId) {
		JsonObject resource = this.resources.get(resourceId);
		return resource != null && resource.get("folderId").getAsString().equals(folderId) ? resource : null;
	}

	/** Adds a notification of the change, with a new ID, so that IDs grow in the list's order. */
	private void notify(String type, String objectType, JsonObject folder, JsonObject resource) {
		JsonObject n = new JsonObject();
		n.addProperty("id", new ObjectId().toHexString());
		n.addProperty("type", type);
		n.addProperty("objectType", objectType);
		if (folder != null) {
			n.add("folderId", folder.get("id"));
			n.add("folderName", folder.get("name"));
		}
		if (resource != null) {
			n.add("resourceId", resource.get("id"));
			n.add("resourceName", resource.get("name"));
			n.add("resourceType", resource.get("type"));
		}
		this.notifications.add(n);
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
		String method = exchange.getRequestMethod();
		JsonObject body = null;
		if ("POST".equals(method) || "PUT".equals(method)) {
			try {
				body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
			} catch (RuntimeException e) {
				send(exchange, 400, error("The body must be a JSON object"));
				return;
			}
		}
		JsonElement answer = route(method, parts, body, exchange.getRequestURI().getQuery());
		send(exchange, answer == null ? 404 : 200, answer == null ? error("Not found") : answer);
	}

	/** The answer to a request, or null for "not found". */
	private JsonElement route(String method, String[] p, JsonObject body, String query) {
		int n = p.length;
		if (n == 1 && p[0].equals("folders") && method.equals("GET")) {
			JsonArray all = new JsonArray();
			this.folders.keySet().forEach(id -> all.add(bundle(id)));
			return all;
		}
		if (n == 1 && p[0].equals("folders") && method.equals("POST"))
			return bundle(addFolder(text(body, "name")));
		if (n == 2 && p[0].equals("folders") && method.equals("GET"))
			return this.folders.containsKey(p[1]) ? bundle(p[1]) : null;
		if (n == 2 && p[0].equals("folders") && method.equals("DELETE"))
			return deleteFolder(p[1]) ? new JsonObject() : null;
		if (n == 3 && p[0].equals("folders") && p[2].equals("resources") && method.equals("POST")) {
			String id = addResource(p[1], text(body, "name"), text(body, "type"), text(body, "content"));
			return id == null ? null : this.resources.get(id);
		}
		if (n == 4 && p[0].equals("folders") && p[2].equals("resources")) {
			if (method.equals("GET"))
				return findResource(p[1], p[3]);
			if (method.equals("PUT"))
				return changeResource(p[1], p[3], text(body, "content")) ? this.resources.get(p[3]) : null;
			if (method.equals("DELETE"))
				return deleteResource(p[1], p[3]) ? new JsonObject() : null;
		}
		if (n == 1 && p[0].equals("notifications") && method.equals("GET")) {
			String after = query != null && query.startsWith("after=") ? query.substring(6) : null;
			JsonArray list = new JsonArray();
			this.notifications.stream()
				.filter(x -> after == null || x.get("id").getAsString().compareTo(after) > 0)
				.forEach(list::add);
			return list;
		}
		if (n == 1 && p[0].equals("invitations") && method.equals("POST")) {
			JsonObject folder = this.folders.get(text(body, "folderId"));
			if (folder == null)
				return null;
			JsonObject invitation = new JsonObject();
			invitation.addProperty("id", new ObjectId().toHexString());
			invitation.addProperty("type", "NEW");
			invitation.addProperty("objectType", "INVITATION");
			invitation.add("folderId", folder.get("id"));
			invitation.add("folderName", folder.get("name"));
			invitation.addProperty("invitationId", new ObjectId().toHexString());
			invitation.add("invited", body.get("invited"));
			invitation.add("inviter", body.get("inviter"));
			this.notifications.add(invitation);
			return invitation;
		}
		if (n == 1 && p[0].equals("sent") && method.equals("POST")) {
			JsonObject resource = new JsonObject();
			resource.addProperty("id", new ObjectId().toHexString());
			resource.addProperty("name", text(body, "name"));
			resource.addProperty("type", text(body, "type"));
			resource.addProperty("content", text(body, "content"));
			this.resources.put(resource.get("id").getAsString(), resource);
			notify("NEW", "RESOURCE", null, resource);
			this.notifications.get(this.notifications.size() - 1).add("sender", body.get("sender"));
			return resource;
		}
		return null;
	}

	/** A folder with its resources, their content left out as in every listing. */
	private JsonObject bundle(String folderId) {
		JsonObject folder = this.folders.get(folderId);
		JsonArray list = new JsonArray();
		for (JsonElement id : folder.getAsJsonArray("resourceIds")) {
			JsonObject resource = this.resources.get(id.getAsString()).deepCopy();
			resource.remove("content");
			list.add(resource);
		}
		JsonObject bundle = new JsonObject();
		bundle.add("folder", folder);
		bundle.add("resources", list);
		return bundle;
	}

	private static String text(JsonObject body, String key) {
		JsonElement value = body.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static JsonObject error(String message) {
		JsonObject error = new JsonObject();
		error.addProperty("error", message);
		return error;
	}

	private static void send(HttpExchange exchange, int status, JsonElement answer) throws IOException {
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		SharingStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8766);
		System.out.println("Team sharing stand-in on " + standIn.getUrl() + "/");
	}
}
