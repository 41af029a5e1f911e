/*
 * Builds a lookup from each token's key class to its provider.
 */
package app.registry;

import java.util.HashMap;
import java.util.Set;

import inject.ComponentSupplier;

public final class KeyIndex {

    /** Registers the provider of the detectors for one options class. */
    public static final class Token {
        public final Class<?> key;
        public final ComponentSupplier provider;

        public Token(Class<?> key, ComponentSupplier provider) {
            this.key = key;
            this.provider = provider;
        }
    }

    public final HashMap index;

    public KeyIndex(Set<Token> keys) {
        this.index = new HashMap();
        // Set order is not defined, so when two tokens share a key, whichever comes last wins.
        for (Token key : keys) {
            this.index.put(key.key, key.provider);
        }
    }
}
