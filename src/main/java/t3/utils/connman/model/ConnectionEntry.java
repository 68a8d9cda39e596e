/*
 * Holds one saved connection as a mutable bean that starts with a random UUID id, host localhost,
 * port 27017 and auth database admin. The setters for user, password and auth database turn null
 * into a default, so with the non-null starting values those three getters never return null. Name
 * and host keep whatever they are given. copyFrom takes every setting except the id.
 */
package t3.utils.connman.model;

import java.util.UUID;

/**
 * A saved connection: its name and the server address, with an optional user, password and
 * authentication database.
 */
public class ConnectionEntry {

	public static final int DEFAULT_PORT = 27017;

	/**
	 * Each new entry gets a random UUID string as its id until setId replaces it.
	 */
	private String id = UUID.randomUUID().toString();
	private String name = "";
	private String host = "localhost";
	private int port = DEFAULT_PORT;
	private String user = "";
	private String password = "";
	private String authDatabase = "admin";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user == null ? "" : user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public String getAuthDatabase() {
		return authDatabase;
	}

	public void setAuthDatabase(String authDatabase) {
		// Both null and "" fall back to "admin", so clearing the field gives admin again.
		this.authDatabase = authDatabase == null || authDatabase.isEmpty() ? "admin" : authDatabase;
	}

	/** The settings of another entry, under this entry's own id. */
	public void copyFrom(ConnectionEntry other) {
		name = other.name;
		host = other.host;
		port = other.port;
		user = other.user;
		password = other.password;
		authDatabase = other.authDatabase;
	}

	@Override
	public String toString() {
		// An entry named "local" with the default settings gives "local (localhost:27017)".
		return name + " (" + host + ":" + port + ")";
	}
}
