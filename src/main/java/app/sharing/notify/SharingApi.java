package app.sharing.notify;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.pmw.tinylog.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import t3.l.SharedFolderBundle;
import t3.l.SharedResource;
import t3.utils.ResourcePaths;
import t3.utils.SettingsStore;

/**
 * The client of the team sharing server. Its address is a setting: the system property
 * {@value #URL_PROPERTY}, else "sharing.url" in the settings folder's config.settings; with
 * neither, team sharing stays off.
 */
public class SharingApi {

	public static final String URL_PROPERTY = "eldanex.sharing.url";

	/** JSON of the sharing server: only exposed fields, ObjectIds as their hex strings. */
	static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
		.registerTypeAdapter(ObjectId.class, (JsonSerializer<ObjectId>) (id, type, context) -> new JsonPrimitive(id.toHexString()))
		.registerTypeAdapter(ObjectId.class, (JsonDeserializer<ObjectId>) (json, type, context) -> {
			try {
				return new ObjectId(json.getAsString());
			} catch (IllegalArgumentException e) {
				throw new JsonParseException(e);
			}
		})
		.create();

	private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

	/** The sharing server's address, or null when none is set. */
	public static String getSharingUrl() {
		String url = System.getProperty(URL_PROPERTY);
		if (url == null) {
			Map settings = SettingsStore.getInstance().load(ResourcePaths.resolveSettingsFile("config.settings"));
			Object saved = settings.get("sharing.url");
			url = saved == null ? null : saved.toString();
		}
		if (url == null || url.isBlank())
			return null;
		url = url.trim();
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	/** Every shared folder the user has access to, with its resources; empty if the server can't be asked. */
	public static List<SharedFolderBundle> getSharedFolders() {
		try {
			List<SharedFolderBundle> bundles = get("/folders", new TypeToken<List<SharedFolderBundle>>() {}.getType());
			return bundles == null ? new ArrayList<>() : bundles;
		} catch (IOException e) {
			Logger.warn("Shared folders could not be listed: {}", e.getMessage());
			return new ArrayList<>();
		}
	}

	/** One shared folder with its resources, or null if it is gone or can't be fetched. */
	public static SharedFolderBundle fetchSharedFolder(String folderId) {
		try {
			return get("/folders/" + encode(folderId), SharedFolderBundle.class);
		} catch (IOException e) {
			Logger.warn("Shared folder {} could not be fetched: {}", folderId, e.getMessage());
			return null;
		}
	}

	/** A resource of a shared folder with its content, or null if it is gone or can't be fetched. */
	public static SharedResource fetchResource(String folderId, String resourceId) {
		try {
			return get("/folders/" + encode(folderId) + "/resources/" + encode(resourceId), SharedResource.class);
		} catch (IOException e) {
			Logger.warn("Shared resource {} could not be fetched: {}", resourceId, e.getMessage());
			return null;
		}
	}

	/** The notifications that came after the one with the given ID (all of them for null), oldest first. */
	static List<TeamSharingNotification> getNotifications(ObjectId after) throws IOException {
		String query = after == null ? "" : "?after=" + after.toHexString();
		List<TeamSharingNotification> list = get("/notifications" + query,
			new TypeToken<List<TeamSharingNotification>>() {}.getType());
		if (list == null)
			throw new IOException("The sharing server sent no notification list");
		return list;
	}

	private static String encode(String s) {
		return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
	}

	/** GETs the path from the sharing server and reads its JSON answer; null for a 404. */
	private static <T> T get(String path, Type type) throws IOException {
		String url = getSharingUrl();
		if (url == null)
			throw new IOException("No sharing server is set: set the system property " + URL_PROPERTY + " or \"sharing.url\" in config.settings");
		HttpRequest request = HttpRequest.newBuilder(URI.create(url + path)).timeout(Duration.ofSeconds(10)).GET().build();
		HttpResponse<String> response;
		try {
			response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
		if (response.statusCode() == 404)
			return null;
		if (response.statusCode() != 200)
			throw new IOException("The sharing server answered " + response.statusCode() + " to " + path);
		try {
			return GSON.fromJson(response.body(), type);
		} catch (JsonParseException e) {
			throw new IOException("The sharing server's answer to " + path + " is not readable: " + e.getMessage(), e);
		}
	}
}
