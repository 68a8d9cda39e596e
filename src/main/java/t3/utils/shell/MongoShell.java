package t3.utils.shell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;

/**
 * Runs IntelliShell scripts through mongosh (from npm, found on the PATH) against a connection: the
 * script is fed to the shell as typed input, so shell helpers (use, show dbs, it) work and each
 * statement's result is printed as the shell prints it.
 */
public final class MongoShell {
	public static final String COMMAND = "mongosh";

	private MongoShell() {
	}

	/** The connection string of the connection's server, on this database. */
	public static String connectionString(ConnectionManager connection, String database) {
		ConnectionEntry entry = connection.getConnectionInfo();
		String user = entry.getUser() == null || entry.getUser().isEmpty() ? ""
				: encode(entry.getUser()) + ":" + encode(entry.getPassword()) + "@";
		String auth = user.isEmpty() ? "" : "?authSource=" + encode(entry.getAuthDatabase());
		return "mongodb://" + user + entry.getHost() + ":" + entry.getPort() + "/" + encode(database) + auth;
	}

	private static String encode(String text) {
		return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
	}

	/** Runs the script and returns what the shell wrote (output and errors); waits for the shell to end. */
	public static String run(ConnectionManager connection, String database, String script) throws IOException, InterruptedException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		run(connection, database, script, output);
		return output.toString(StandardCharsets.UTF_8);
	}

	/** Runs the script, copying what the shell writes to the output as it comes; returns its exit code. */
	public static int run(ConnectionManager connection, String database, String script, OutputStream output)
			throws IOException, InterruptedException {
		ProcessBuilder builder = new ProcessBuilder(List.of(COMMAND, "--quiet", "--norc", connectionString(connection, database),
				"--shell", "--eval", "prompt=''"));
		builder.redirectErrorStream(true);
		Process process;
		try {
			process = builder.start();
		} catch (IOException e) {
			throw new IOException("mongosh could not be started (install it with: npm install -g mongosh@1): " + e.getMessage(), e);
		}
		// written from another thread, so that a long output cannot block the shell while it reads
		Thread feeder = new Thread(() -> {
			try (OutputStream in = process.getOutputStream()) {
				in.write((script.endsWith("\n") ? script : script + "\n").getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				// the shell ended before reading all of it; its output says why
			}
		}, "mongosh input");
		feeder.start();
		try (InputStream out = process.getInputStream()) {
			out.transferTo(output);
		}
		return process.waitFor();
	}
}
