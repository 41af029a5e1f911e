package app.registry;

import java.util.HashMap;
import java.util.Set;

public final class KeyIndex {

    public static final class Token {}

    public final HashMap index;

    public KeyIndex(Set<Token> keys) {
        this.index = new HashMap();
        for (Token key : keys) {
            // Each key only ever stores the null entry.
            this.index.put(null, null);
        }
    }
}
