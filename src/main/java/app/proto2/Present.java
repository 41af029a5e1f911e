/*
 * Optional that always reports present and returns the reference it was built with.
 */
package app.proto2;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class Present<T> extends Optional<T> {
    public final T reference;

    public Present(T obj) {
        this.reference = obj;
    }

    @Override
    public final T get() {
        return this.reference;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(@NullableDecl Object obj) {
        // Equal only to another Present whose reference is equal. A null reference throws
        // NullPointerException here and in hashCode.
        if (obj instanceof Present) {
            Present present = (Present) obj;
            return this.reference.equals(present.reference);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.reference.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.reference);
        // Capacity 13 covers the 12 characters of "Optional.of(" plus the closing parenthesis. For
        // example, reference 5 gives "Optional.of(5)".
        return new StringBuilder(valueOf.length() + 13).append("Optional.of(").append(valueOf).append(")").toString();
    }
}
