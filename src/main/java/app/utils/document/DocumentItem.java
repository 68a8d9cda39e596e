package app.utils.document;

/** A document as a row of a result list: its label and its tree. */
public class DocumentItem {

	private final String name;
	private final CompletionResult document;

	public DocumentItem(String name, CompletionResult document) {
		this.name = name;
		this.document = document;
	}
	public String getName() {
		return name;
	}

	public CompletionResult getDocument() {
		return document;
	}

	@Override
	public String toString() {
		return name;
	}
}
