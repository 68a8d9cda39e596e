/*
 * Mutable, chainable holder for an ArrayDetectionMode and a detectSubs flag, exposed through
 * ArrayOptions; a fresh instance uses EXACT with detectSubs on.
 */
package app.utils.document;

import java.util.ArrayList;
import java.util.List;

public class ArrayDetectionOptions implements ArrayOptions {

    private ArrayDetectionMode detectionMode = ArrayDetectionMode.EXACT;
    private boolean detectSubs = true;

    @Override
    public ArrayDetectionMode getDetectionMode() {
        return detectionMode;
    }

    @Override
    public boolean isDetectSubs() {
        return detectSubs;
    }

    /**
     * Setters return this so calls can be chained, as allOptions does.
     */
    public ArrayDetectionOptions setDetectionMode(ArrayDetectionMode mode) {
        this.detectionMode = mode;
        return this;
    }

    public ArrayDetectionOptions setDetectSubs(boolean val) {
        this.detectSubs = val;
        return this;
    }

    public static ArrayDetectionOptions newInstance() {
        return new ArrayDetectionOptions();
    }

    @Override
    public String toString() {
        return String.format("(Array:%s) (Subs:%s)", getDetectionMode(), isDetectSubs());
    }

    /**
     * Builds every mode and flag pair in enum order with true before false, giving 8 options for
     * the 4 modes; a new list is built on each call.
     */
    static List allOptions() {
        List arrayOpts = new ArrayList<>();
        for (ArrayDetectionMode detectionMode : ArrayDetectionMode.values()) {
            for (boolean detectSubs : new boolean[]{true, false}) {
                arrayOpts.add(ArrayDetectionOptions.newInstance().setDetectionMode(detectionMode).setDetectSubs(detectSubs));
            }
        }
        return arrayOpts;
    }

}
