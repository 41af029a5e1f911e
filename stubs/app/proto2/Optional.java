// Stand-in for Guava's Optional: a value that may be absent.
package app.proto2;

import java.io.Serializable;

public abstract class Optional<T> implements Serializable {
    public abstract T get();

    public abstract boolean isPresent();
}
