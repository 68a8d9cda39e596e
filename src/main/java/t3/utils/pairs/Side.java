/*
 * Names the two ends of a pairing; getOppositeLocation swaps SOURCE and TARGET.
 */
package t3.utils.pairs;

public enum Side {
    SOURCE, TARGET;

    public Side getOppositeLocation() {
        if (equals(TARGET))
            return SOURCE;
        else
            return TARGET;
    }
}
