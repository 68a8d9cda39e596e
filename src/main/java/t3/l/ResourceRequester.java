package t3.l;

/** Whoever asks for the contents of a shared folder's resources. */
public interface ResourceRequester {
}
