package t3.utils.connman.handles;

import com.mongodb.client.MongoClient;

/** The live side of a connection: the server address and, once connected, the driver's client. */
public class ConnectionHandle implements app.utils.network.Endpoint {

	private final String host;
	private final int port;
	private volatile MongoClient client;

	public ConnectionHandle(String host, int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public int getPort() {
		return port;
	}

	public MongoClient getClient() {
		return client;
	}

	public void setClient(MongoClient client) {
		this.client = client;
	}

	public boolean isConnected() {
		return client != null;
	}

	/** Closes the client; the handle then counts as not connected. */
	public void close() {
		MongoClient c = client;
		client = null;
		if (c != null)
			c.close();
	}
}
