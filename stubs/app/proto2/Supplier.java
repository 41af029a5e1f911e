// Stand-in for Guava's Supplier.
package app.proto2;

public interface Supplier<T> {
    T get();
}
