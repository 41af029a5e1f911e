// Stand-in for the store of Play services' flag registry: the flags registered so far.
package c1;

import java.util.ArrayList;

public final class FlagStore {
    public final ArrayList<Object> flags = new ArrayList<>();
}
