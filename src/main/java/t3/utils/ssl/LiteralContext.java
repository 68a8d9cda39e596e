package t3.utils.ssl;

/** A secure connection could not be made (certificate or handshake failure). */
public class LiteralContext extends RuntimeException {
    public LiteralContext(String message, Throwable cause) {
        super(message, cause);
    }
}
