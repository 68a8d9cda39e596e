package app.utils.connman;

/** How a connection signs in to the server. */
public enum AuthenticationMode {
	NONE,
	/** User name and password with the server's default mechanism (SCRAM). */
	DEFAULT,
	KERBEROS,
	LDAP
}
