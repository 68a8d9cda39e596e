package t3.mcpserver;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads how the locally installed MCP server is started from "mcp-server.properties" in the
 * settings folder: "command" (space-separated, the installed mongodb-mcp-server read-only when
 * absent) and "env.NAME" entries; the server is pointed at the connection it is loaded for.
 */
public final class McpServerConfigLoader {
	static final String FILE = "mcp-server.properties";
	static final String DEFAULT_COMMAND = "mongodb-mcp-server --readOnly";

	private McpServerConfigLoader() {
	}

	public static McpServerLaunchConfig load(Path settingsFolder, String connectionString) {
		Properties properties = new Properties();
		Path file = settingsFolder.resolve(FILE);
		if (Files.isRegularFile(file)) {
			try (Reader reader = Files.newBufferedReader(file)) {
				properties.load(reader);
			} catch (IOException e) {
				throw new IllegalArgumentException("Cannot read " + file + ": " + e.getMessage(), e);
			}
		}
		Map<String, String> environment = new HashMap<>();
		for (String name : properties.stringPropertyNames())
			if (name.startsWith("env."))
				environment.put(name.substring(4), properties.getProperty(name));
		environment.put("MDB_MCP_CONNECTION_STRING", connectionString);
		String command = properties.getProperty("command", DEFAULT_COMMAND).trim();
		return new McpServerLaunchConfig(Arrays.asList(command.split("\\s+")), environment);
	}
}
