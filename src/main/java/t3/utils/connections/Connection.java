package t3.utils.connections;

/** An open connection to a server, as the program's menus hand it on under a name. */
public interface Connection {
}
