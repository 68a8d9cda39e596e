package t3.eldanex.mongodb.query;

import app.utils.document.DocumentField;

/** A condition to start a row with: a field (or none) and an operator. */
public class QueryCondition {
	private final DocumentField field;
	private final Operator operator;

	public QueryCondition(DocumentField field, Operator operator) {
		this.field = field;
		this.operator = operator;
	}

	public DocumentField getField() {
		return field;
	}

	public Operator getOperator() {
		return operator;
	}
}
