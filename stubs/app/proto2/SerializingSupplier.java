// Stand-in for Guava's memoizing supplier of a Serializable delegate: a CachingSupplier that is
// Serializable too.
package app.proto2;

import java.io.Serializable;

public final class SerializingSupplier<T> extends CachingSupplier<T> implements Serializable {
    public SerializingSupplier(Supplier<T> delegate) {
        super(delegate);
    }
}
