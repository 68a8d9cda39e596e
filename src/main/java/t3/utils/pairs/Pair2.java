package t3.utils.pairs;

public class Pair2 {
    public Object first;
    public Object second;
    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean ready = false;
    
    public Pair2() {
    }
    
    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
