/*
 * Holds the settings of one JDBC connection, builds its jdbc URL, and opens the connection through
 * DriverManager. It converts to and from a BSON document for storage. The kind chooses both the
 * URL scheme and the default port.
 */
package t3.utils.sqlexport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bson.Document;

/** One JDBC connection of File > Manage SQL Connections: a PostgreSQL or MariaDB server and database. */
public class SqlConnectionInfo {
	public enum Kind {
		POSTGRESQL("PostgreSQL", "postgresql", 5432), MARIADB("MariaDB", "mariadb", 3306);

		public final String label;
		final String scheme;
		public final int defaultPort;

		Kind(String label, String scheme, int defaultPort) {
			this.label = label;
			this.scheme = scheme;
			this.defaultPort = defaultPort;
		}
	}

	public String name = "";
	public Kind kind = Kind.POSTGRESQL;
	public String host = "localhost";
	public int port = Kind.POSTGRESQL.defaultPort;
	public String database = "";
	public String user = "";
	public String password = "";

	public String getUrl() {
		return "jdbc:" + kind.scheme + "://" + host + ":" + port + "/" + database;
	}

	public Connection open() throws SQLException {
		return DriverManager.getConnection(getUrl(), user, password);
	}

	Document toDocument() {
		// The kind is stored as the enum constant's name, which fromDocument reads back with
		// valueOf.
		return new Document("name", name).append("type", kind.name()).append("host", host).append("port", port)
				.append("database", database).append("user", user).append("password", password);
	}

	static SqlConnectionInfo fromDocument(Document d) {
		SqlConnectionInfo info = new SqlConnectionInfo();
		info.name = d.getString("name");
		// A type string that names no constant makes valueOf throw IllegalArgumentException.
		info.kind = Kind.valueOf(d.getString("type"));
		info.host = d.getString("host");
		// When the port is missing, it falls back to the default port of the kind that was just
		// read.
		info.port = d.getInteger("port", info.kind.defaultPort);
		info.database = d.getString("database");
		info.user = d.getString("user");
		info.password = d.getString("password");
		return info;
	}

	@Override
	public String toString() {
		return name + " (" + kind.label + " " + host + ":" + port + "/" + database + ")";
	}
}
