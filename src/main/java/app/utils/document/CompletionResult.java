package app.utils.document;

import t3.utils.FieldVisitor;

/**
 * The root of a document tree. Its children are the document's top-level fields; every field below
 * it has it as root. Paths ({@link DocumentField#getPath()}) start below it. It keeps the object it
 * was built from ({@link #getResultValue()}), and a root path when it describes a part of a
 * larger document (as the schemas of the completion do).
 */
public class CompletionResult extends CodeScopeNode {

	protected Object resultData;
	private String rootPath = "";

	public CompletionResult() {
		super("");
		this.type = FieldType.DOCUMENT;
		this.cdj = this;
	}

	public CompletionResult(String name, String rootPath) {
		this();
		this.name = name == null ? "" : name;
		this.rootPath = rootPath == null ? "" : rootPath;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath == null ? "" : rootPath;
	}

	public void setResultData(Object resultData) {
		this.resultData = resultData;
	}

	/** The object the tree was built from (a BSON document), or null. */
	public Object getResultValue() {
		return resultData;
	}

	/** The value of the top-level "_id" field, or null. */
	public Object getResultKey() {
		DocumentField id = getChild("_id");
		return id == null ? null : id.getValue();
	}

	/** The _id's text when there is one, else the name; used in messages about the document. */
	public String getIdentifier() {
		Object key = getResultKey();
		return key != null ? key.toString() : name;
	}

	public Object accept(FieldVisitor visitor) {
		return visitor.visit(this);
	}

	/** A copy of the whole tree, sharing no field with this one. */
	public CompletionResult deepCopy() {
		CompletionResult copy = t3.utils.conversion.ValueConverter.convert(t3.utils.conversion.ValueConverter.toDocument(this));
		copy.name = name;
		copy.setRootPath(getRootPath());
		copy.resultData = resultData;
		return copy;
	}

	/** Makes field the only field of this root. */
	public void setDocument(DocumentField field) {
		clearChildren();
		if (field != null) {
			addChild(field);
		}
	}

	/** True when the field has a name that no top-level field has yet. */
	public boolean acceptsField(DocumentField field) {
		return field != null && acceptsName(field.getName());
	}

	public boolean acceptsName(String name) {
		return name != null && !name.isEmpty() && getChild(name) == null;
	}

	/** Puts replacement where old was; false when old is not a top-level field. */
	public boolean replaceField(DocumentField old, DocumentField replacement) {
		return replaceChild(old, replacement);
	}

}
