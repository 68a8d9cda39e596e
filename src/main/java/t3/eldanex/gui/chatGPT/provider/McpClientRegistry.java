package t3.eldanex.gui.chatGPT.provider;

import dev.langchain4j.mcp.client.DefaultMcpClient;
import dev.langchain4j.mcp.client.McpClient;
import dev.langchain4j.mcp.client.transport.stdio.StdioMcpTransport;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.pmw.tinylog.Logger;

import t3.mcpserver.McpServerConfigLoader;
import t3.mcpserver.McpServerLaunchConfig;
import t3.utils.OsUtils;
import t3.utils.ResourcePaths;

/**
 * A static registry for managing MongoDB DefaultMcpClient instances.
 * This class ensures that only one DefaultMcpClient instance is created per unique connection string
 * and facilitates cleanup of resources when all clients are removed.
 */
public final class McpClientRegistry {

    /**
     * Thread-safe map to cache and track MongoDB DefaultMcpClient instances by connection string.
     */
    private static final ConcurrentHashMap<String, McpClient> clients = new ConcurrentHashMap<>();

    /**
     * Private constructor to prevent instantiation.
     */
    private McpClientRegistry() {
    }

    /**
     * Closes and clears all tracked MongoDB DefaultMcpClient instances in the registry.
     * Logs an error message if closing a client fails.
     */
    public static void closeAll() {
        // Iterating a ConcurrentHashMap does not throw ConcurrentModificationException. A client
        // that fails to close is logged, and the loop moves on to the rest.
        for (Map.Entry<String, McpClient> entry : clients.entrySet()) {
            String key = entry.getKey();
            McpClient client = entry.getValue();
            try {
                client.close(); // Close the MongoDB DefaultMcpClient instance
            } catch (Exception e) {
                // Log an error message if closing fails
                Logger.error("[McpClientRegistry] Error closing McpClient for key: " + key + ", Error: " + e.getMessage());
            }
        }
        // Every entry is dropped, including those whose close failed.
        clients.clear(); // Clear the registry after closing all clients
    }

    /**
     * Retrieves or creates a MongoDB DefaultMcpClient instance based on the provided configuration.
     *
     * @param config Configuration object containing the connection string, log events flag, and proxy URL.
     * @return A MongoDB DefaultMcpClient instance.
     * @throws NullPointerException      If the configuration object is null.
     * @throws IllegalArgumentException  If the connection string is null or empty.
     */
    public static McpClient getOrCreateClient(McpClientConfig config) {
        Objects.requireNonNull(config, "McpClientConfig must not be null");

        String connectionString = config.getConnectionString();
        boolean logEvents = config.isLogEvents();
        String proxyUrl = config.getProxyUrl();

        // A blank connection string is rejected before either launch path, because it is the cache
        // key for both.
        if (null == connectionString || connectionString.trim().isEmpty()) {
            throw new IllegalArgumentException("Connection string cannot be null or empty.");
        }
        // On aarch64 and Windows, the server command and environment come from the common settings
        // path instead of npx.
        if (requiresLocalLaunch()) {
            return createLocalClient(connectionString, logEvents, proxyUrl);
        }
        return createNpxClient(connectionString, logEvents, proxyUrl);
    }

    private static boolean requiresLocalLaunch() {
        return OsUtils.isAarch64() || OsUtils.isWindows();
    }

    /**
     * Creates (or reuses) a client whose server command and environment are loaded from the common settings path.
     */
    private static McpClient createLocalClient(String connectionString, boolean logEvents, String proxyUrl) {
        // Clients are keyed by connection string, so repeat calls reuse one client and ignore any
        // new logEvents or proxyUrl. If the mapping function throws, nothing is stored and the
        // next call tries again.
        return clients.computeIfAbsent(connectionString, key -> {
            Path commonSettings = ResourcePaths.getCommonSettingsPath();

            if (null == commonSettings) {
                // Log an error if the path is invalid
                Logger.error("Common settings path unavailable. Failed to run MCP server.");
                throw new IllegalArgumentException("Common settings path unavailable. Failed to run MCP server.");
            }

            // The connection string is used here only as the lookup key into the settings, not as
            // an environment variable.
            McpServerLaunchConfig serverConfig = McpServerConfigLoader.load(commonSettings, key);
            // Copied into a new map, so adding the proxy variable leaves the loaded config's map
            // unchanged.
            Map<String, String> environment = new HashMap<>(serverConfig.getEnvironment());
            // A blank proxy URL is treated as absent.
            if (null != proxyUrl && !proxyUrl.trim().isEmpty()) {
                environment.put("MONGODB_PROXY", proxyUrl);
            }

            // Configure the MongoDB transport with the given parameters
            StdioMcpTransport transport = new StdioMcpTransport.Builder()
                    .command(serverConfig.getCommand())
                    .environment(environment)  // Set the server environment
                    .logEvents(logEvents)  // Enable or disable event logging
                    .build();

            // Build and return a new MongoDB DefaultMcpClient instance
            return new DefaultMcpClient.Builder()
                    .transport(transport)  // Attach the transport configuration
                    .build();
        });
    }

    /**
     * Creates a MongoDB Mcp client launched through npx using the provided connection string, log events flag,
     * and proxy URL. If a client already exists for the given connection string, it retrieves
     * the existing client.
     *
     * @param connectionString The MongoDB connection string.
     * @param logEvents        Whether to enable event logging for the MongoDB Mcp client.
     * @param proxyUrl         The proxy URL to be used for the MongoDB connection, if any.
     * @return A MongoDB DefaultMcpClient instance.
     */
    public static McpClient createNpxClient(String connectionString, boolean logEvents, String proxyUrl) {
        // Attempt to retrieve an existing client, or create a new one if it doesn't exist
        return clients.computeIfAbsent(connectionString, key -> {
            // This map holds only the connection string and the optional proxy URL. Nothing is
            // loaded from the settings path.
            Map<String, String> environment = new HashMap<>();
            environment.put("MDB_MCP_CONNECTION_STRING", connectionString);  // Set the connection string for MongoDB

            // Add proxy URL to the environment if provided
            if (null != proxyUrl && !proxyUrl.trim().isEmpty()) {
                environment.put("MONGODB_PROXY", proxyUrl);
            }

            // Configure the MongoDB transport with the given parameters
            StdioMcpTransport transport = new StdioMcpTransport.Builder()
                    .command(List.of("npx", "-y", "mongodb-mcp-server@1.2.0", "--readOnly"))  // Run the MongoDB server in read-only mode
                    .environment(environment)  // Set the MongoDB connection string
                    .logEvents(logEvents)  // Enable or disable event logging
                    .build();

            // Build and return a new MongoDB DefaultMcpClient instance
            return new DefaultMcpClient.Builder()
                    .transport(transport)  // Attach the transport configuration
                    .build();
        });
    }

}
