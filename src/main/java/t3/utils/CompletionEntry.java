package t3.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bson.Document;

import t3.utils.connman.version.ServerVersion;

/**
 * One completion of the shell: its name, kind (function, operator, field-key…), signature, the text
 * it inserts ('|' marks where the caret goes), its help document, tags, and the server versions and
 * shells it applies to. Versions come in pairs: the server's, then the shell's.
 */
public class CompletionEntry {
	private final String name;
	private final String kind;
	private final String detail;
	private final String insertText;
	private final Document help;
	private final Set<String> tags = new HashSet<>();
	private ServerVersion sinceServer, untilServer;
	private List<DatabaseProduct> products;

	public CompletionEntry(String name, String kind) {
		this(name, kind, "", null, null);
	}

	public CompletionEntry(String name, String kind, String detail) {
		this(name, kind, detail, null, null);
	}

	public CompletionEntry(String name, String kind, Document help) {
		this(name, kind, "", null, help);
	}

	public CompletionEntry(String name, String kind, String detail, Document help) {
		this(name, kind, detail, null, help);
	}

	public CompletionEntry(String name, String kind, String detail, String insertText) {
		this(name, kind, detail, insertText, null);
	}

	public CompletionEntry(String name, String kind, String detail, String insertText, Document help) {
		this.name = name;
		this.kind = kind;
		this.detail = detail;
		this.insertText = insertText;
		this.help = help;
	}

	public String getName() {
		return name;
	}

	public String getKind() {
		return kind;
	}

	public String getDetail() {
		return detail;
	}

	/** The text to insert: the given insert text, else the name. */
	public String getInsertText() {
		return insertText != null ? insertText : name;
	}

	/** The help's descriptions and examples as plain text, the link last; "" without help. */
	public String getHelpText() {
		if (help == null)
			return "";
		StringBuilder text = new StringBuilder();
		for (Document element : help.getList("elements", Document.class))
			text.append(element.getString("value")).append("\n\n");
		if (help.getString("link") != null)
			text.append(help.getString("link"));
		return text.toString().trim();
	}

	public Set<String> getTags() {
		return tags;
	}

	public CompletionEntry tag(String tag) {
		tags.add(tag);
		return this;
	}

	/** The first server version that has it. */
	public CompletionEntry since(ServerVersion server) {
		return since(server, null);
	}

	/** The first server and shell versions that have it (null: any); the shell's is not checked. */
	public CompletionEntry since(ServerVersion server, ServerVersion shell) {
		sinceServer = server;
		return this;
	}

	public CompletionEntry versions(ServerVersion server, ServerVersion shell) {
		return since(server, shell);
	}

	public CompletionEntry withVersions(ServerVersion server, ServerVersion shell) {
		return since(server, shell);
	}

	/** The server version that removed it. */
	public CompletionEntry until(ServerVersion server) {
		return until(server, null);
	}

	/** The server and shell versions that removed it (null: none); the shell's is not checked. */
	public CompletionEntry until(ServerVersion server, ServerVersion shell) {
		untilServer = server;
		return this;
	}

	public CompletionEntry moreVersions(ServerVersion server, ServerVersion shell) {
		return until(server, shell);
	}

	/** The only shells that have it. */
	public CompletionEntry onlyFor(DatabaseProduct[] products) {
		this.products = Arrays.asList(products);
		return this;
	}

	public CompletionEntry platforms(DatabaseProduct[] products) {
		return onlyFor(products);
	}

	/** Whether it applies to this server version (null: unknown) in this shell. */
	public boolean appliesTo(ServerVersion server, DatabaseProduct product) {
		if (products != null && !products.contains(product))
			return false;
		if (server == null)
			return true;
		return (sinceServer == null || server.compareTo(sinceServer) >= 0) && (untilServer == null || server.compareTo(untilServer) < 0);
	}
}
