package app.utils.connman;

/** A saved connection as the {@link ServerRegistry} keeps it. */
public class ConnectionEntry extends t3.utils.connman.model.ConnectionEntry implements ConnectionInfo {

	/** How the user signs in: with a user name the driver's default mechanism, else none. */
	public AuthenticationMode getAuthenticationMode() {
		return getUser().isEmpty() ? AuthenticationMode.NONE : AuthenticationMode.DEFAULT;
	}

	@Override
	public String getDescription() {
		return toString();
	}
}
