package t3.eldanex.gui.chatGPT.provider;

/** What an MCP client is created for: the MongoDB connection string, event logging and an optional proxy. */
public class McpClientConfig {
	private final String connectionString;
	private final boolean logEvents;
	private final String proxyUrl;

	public McpClientConfig(String connectionString, boolean logEvents, String proxyUrl) {
		this.connectionString = connectionString;
		this.logEvents = logEvents;
		this.proxyUrl = proxyUrl;
	}

	public String getConnectionString() {
		return connectionString;
	}

	public boolean isLogEvents() {
		return logEvents;
	}

	public String getProxyUrl() {
		return proxyUrl;
	}
}
