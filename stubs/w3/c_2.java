// Replacement for the purposes consent of an IAB TCF string, handing on to iabtcf's IntIterable.
package w3;

import com.iabtcf.utils.IntIterable;

public class c_2 {
    private final IntIterable purposes;

    c_2(IntIterable purposes) {
        this.purposes = purposes;
    }

    // true when all the given purposes have consent
    public boolean g(int... ids) {
        return purposes.containsAll(ids);
    }

    @Override
    public String toString() {
        return purposes.toSet().toString();
    }
}
