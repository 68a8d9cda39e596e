package t3.eldanex.gui.chatGPT.context;

import app.utils.connman.ConnectionManager;

/** Code from an AI answer to open in a tab on the connection, database and collection it works on. */
record LaunchRequest(ConnectionManager connection, String database, CollectionName target, String code) {

	/** What the tab opens with: the query or pipeline the code's call is given, or the whole script. */
	String initialInput() {
		return CodeAnalyzer.arguments(new CodeSnippet(code));
	}
}
