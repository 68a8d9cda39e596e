package t3.utils.sqlexport.mongomappings;

/** A mapping whose column type can be given as SQL text; null takes it from the field's type. */
public interface ConvertibleMapping {
	void setConversion(String sqlType);

	String getConversion();
}
