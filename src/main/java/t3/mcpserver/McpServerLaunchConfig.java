package t3.mcpserver;

import java.util.List;
import java.util.Map;

/** The command that starts a local MCP server and the environment it gets. */
public class McpServerLaunchConfig {
	private final List<String> command;
	private final Map<String, String> environment;

	public McpServerLaunchConfig(List<String> command, Map<String, String> environment) {
		this.command = List.copyOf(command);
		this.environment = Map.copyOf(environment);
	}

	public List<String> getCommand() {
		return command;
	}

	public Map<String, String> getEnvironment() {
		return environment;
	}
}
