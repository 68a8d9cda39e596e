package t3.utils;

/** The editions of the program; which one is in force follows the licence ({@link Callbacks#getEdition()}). */
public enum Edition {
	FREE("Free"), ROBO("Robo"), PRO("Pro"), ENTERPRISE("Enterprise");

	private final String label;

	Edition(String label) {
		this.label = label;
	}

	public String getFullAppName() {
		return Callbacks.getAppName() + " " + label;
	}

	/**
	 * Whether Help > Check for Updates is closed to this edition. The program names no edition
	 * without updates, so none is.
	 */
	public boolean isRestricted() {
		return false;
	}
}
