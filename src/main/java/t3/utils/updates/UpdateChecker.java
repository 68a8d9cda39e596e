package t3.utils.updates;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;

import t3.utils.Callbacks;
import t3.utils.ResourcePaths;
import t3.utils.SettingsStore;
import t3.utils.connman.version.Version;

/**
 * Help > Check for Updates: asks the update server for the latest version and compares it with
 * this program's. The server's address is a setting: the system property {@value #URL_PROPERTY},
 * else "updates.url" in the settings folder's config.settings.
 */
public class UpdateChecker {

	public static final String URL_PROPERTY = "eldanex.update.url";

	/** The update server's address, or null when none is set. */
	public static String getUpdateUrl() {
		String url = System.getProperty(URL_PROPERTY);
		if (url == null) {
			Map settings = SettingsStore.getInstance().load(ResourcePaths.resolveSettingsFile("config.settings"));
			Object saved = settings.get("updates.url");
			url = saved == null ? null : saved.toString();
		}
		return url == null || url.isBlank() ? null : url.trim();
	}

	/** The latest version the server at the address names (its answer to GET /latest). */
	public static Version fetchLatestVersion(String url) throws IOException, InterruptedException {
		HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
		HttpRequest request = HttpRequest.newBuilder(URI.create((url.endsWith("/") ? url : url + "/") + "latest"))
				.timeout(Duration.ofSeconds(10)).header("User-Agent", Callbacks.getAppName() + "/" + Callbacks.getAppVersion().getVersionString())
				.GET().build();
		HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
		if (response.statusCode() != 200)
			throw new IOException("The update server answered " + response.statusCode());
		String text = response.body().trim();
		if (!text.matches("\\d+(\\.\\d+)*"))
			throw new IOException("The update server answered no version: " + text);
		return Version.of(java.util.Arrays.stream(text.split("\\.")).mapToInt(Integer::parseInt).toArray());
	}

	/** What the check found, in words for the user. */
	public static String check() {
		Version current = Callbacks.getAppVersion();
		String url = getUpdateUrl();
		if (url == null)
			return "No update server is set: set the system property " + URL_PROPERTY + " or \"updates.url\" in config.settings.";
		try {
			Version latest = fetchLatestVersion(url);
			if (latest.compareTo(current) > 0)
				return "An update is available: version " + latest.getVersionString() + " (you have version " + current.getVersionString() + ").";
			return "You have the latest version (" + current.getVersionString() + ").";
		} catch (IOException | IllegalArgumentException e) {
			return "Could not check for updates at " + url + ": " + e.getMessage();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return "The check for updates was interrupted.";
		}
	}
}
