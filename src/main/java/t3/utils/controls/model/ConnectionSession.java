package t3.utils.controls.model;

import app.utils.connman.ConnectionManager;

/** Something that works on one connection, such as a tab. */
public interface ConnectionSession {
	ConnectionManager getConnection();
}
