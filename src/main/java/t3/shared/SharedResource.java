package t3.shared;

/** A resource shared with the team, as the labels name it. */
public interface SharedResource {

	String getName();
}
