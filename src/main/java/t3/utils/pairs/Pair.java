/*
 * Holds two untyped values in public fields, plus a ready flag that starts false.
 */
package t3.utils.pairs;

public class Pair {
    public Object first;
    public Object second;
    public boolean ready = false;
    
    public Pair() {
    }
    
    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
