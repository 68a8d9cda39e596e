package t3.utils.state;

/** The {@link Params} handed to a {@link StatefulComponent}'s restoring constructor. */
public class StateParams extends Params {
	public StateParams(Object... namesAndValues) {
		super(namesAndValues);
	}
}
