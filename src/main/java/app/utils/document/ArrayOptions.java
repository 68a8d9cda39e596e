package app.utils.document;

/** How field names in dot notation with numeric parts are turned into arrays. */
public interface ArrayOptions {

	ArrayDetectionMode getDetectionMode();

	boolean isDetectSubs();
}
