/*
 * Tests ShellCompleter and DatabaseCompletionProvider against shop.people on a local MongoDB
 * server, and runs a script through MongoShell on the same connection. The connection, one sample
 * document and the completer are set up once before all tests and closed after.
 */
package t3.utils.completion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;
import de.bwaldvogel.mongo.MongoServer;
import standin.MongoStandIn;
import t3.utils.shell.MongoShell;

class ShellCompleterTest {
	static MongoServer server;
	static ConnectionManager connection;
	static ShellCompleter completer;

	@BeforeAll
	static void start() {
		server = MongoStandIn.start(0);
		ConnectionEntry entry = new ConnectionEntry();
		entry.setName("shell");
		entry.setHost("127.0.0.1");
		entry.setPort(server.getLocalAddress().getPort());
		entry.setUser("");
		connection = new ConnectionManager(entry);
		connection.connect();
		// The nested address gives both name and address.city as field names to complete.
		connection.getDatabase("shop").getCollection("people")
				.insertOne(new Document("name", "Ann").append("address", new Document("city", "Oslo")));
		completer = new ShellCompleter(connection, new DatabaseCompletionProvider(connection, "shop"));
	}

	@AfterAll
	static void stop() {
		connection.close();
		server.shutdownNow();
	}

	/**
	 * Completes with the caret at the end of the script and keeps only the item names.
	 */
	private static List<String> names(String script) {
		return completer.complete(script, script.length()).stream().map(CompletionItem::getName).collect(Collectors.toList());
	}

	@Test
	void completesCollectionsMethodsAndFieldsAtTheCaret() {
		assertTrue(names("db.pe").contains("people"));
		assertTrue(names("db.people.fi").contains("find"));
		assertTrue(names("db['people'].fi").contains("find"));
		assertTrue(names("db.getCollection('people').find().so").contains("sort"));
		assertTrue(names("db.people.find({na").contains("name"));
		assertTrue(names("db.people.find({address.c").contains("address.city"));
		// Inside an operator object, query operators such as $gt are offered.
		assertTrue(names("db.people.find({age: {$g").contains("$gt"));
		assertTrue(names("#tod").contains("#today"));
		// After //, the text is a comment and nothing is offered.
		assertEquals(List.of(), names("// db.pe"));
		CompletionItem find = completer.complete("x = db.people.fi", 16).stream().filter(i -> i.getName().equals("find")).findFirst().get();
		// 'x = ' is 4 characters and 'db.people.' 10 more, so the typed 'fi' starts at 14, where
		// the completion replaces text.
		assertEquals(14, find.getStart());
	}

	@Test
	void resolvesAPathOnlyWhenItNamesACollection() {
		DatabaseCompletionProvider provider = new DatabaseCompletionProvider(connection, "shop");
		// db alone names no collection and gives null; db.people gives a field tree where
		// address.city resolves.
		assertNull(provider.resolvePath("db"));
		assertNotNull(provider.resolvePath("db.people").resolve("address.city"));
	}

	@Test
	void runsTheScriptThroughMongosh() throws Exception {
		String output = MongoShell.run(connection, "shop", "db.people.countDocuments()\nuse other\nprint(db.getName())");
		// 1 is the count of people in shop, and use other switches the database so getName prints
		// other.
		assertTrue(output.contains("1\n") && output.contains("switched to db other") && output.contains("other"), output);
	}
}
