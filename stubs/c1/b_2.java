// Stand-in for the store of Play services' flag registry: the flags registered so far.
package c1;

import java.util.ArrayList;

public final class b_2 {
    public final ArrayList<Object> b = new ArrayList<>();
}
