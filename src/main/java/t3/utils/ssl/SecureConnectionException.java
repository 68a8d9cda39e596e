package t3.utils.ssl;

/** A secure connection could not be made (certificate or handshake failure). */
public class SecureConnectionException extends RuntimeException {
    public SecureConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
