/*
 * Stand-in for a MongoDB server, for tries and tests: the served package mongo-java-server with
 * its in-memory backend, bound to 127.0.0.1. Port 27017 unless the first argument names another.
 * Data lives only as long as the process.
 */
package standin;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

	/** Starts a stand-in server on 127.0.0.1 at the given port (0 picks a free one). */
	public static MongoServer start(int port) {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", port);
		return server;
	}

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
		MongoServer server = start(port);
		System.out.println("MongoDB stand-in listening on " + server.getLocalAddress());
		Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
		Thread.currentThread().join();
	}
}
