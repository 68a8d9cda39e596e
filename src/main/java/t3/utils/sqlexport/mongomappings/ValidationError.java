package t3.utils.sqlexport.mongomappings;

/** A reason why a mapping is refused; compared by identity. */
public final class ValidationError {
	private final String name;

	public ValidationError(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
