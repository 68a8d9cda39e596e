package t3.utils.connman.model;

/** A connection to a MongoDB server. */
public interface ServerConnection extends Connection {
}
