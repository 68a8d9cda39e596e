package t3.utils.connman.model;

/** A named connection. */
public interface Connection {
	String getName();
}
