package app.pool;

import java.util.Objects;

/**
 * An immutable holder of two possibly null values.
 */
public final class Pair <F, S> {
    public final F first;
    public final S second;

    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair
     * @param second the second object in the pair
     */
    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the other object to which this object is being compared
     * @return {@code true} if the two objects are equal, {@code false} if not
     */
    @Override
    public boolean equals(Object o) {
        // The generic types are not compared, so Pair<String,Integer>("a",1) equals
        // Pair<Object,Object>("a",1).
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @return a hashcode of the Pair
     */
    @Override
    public int hashCode() {
        // XOR makes Pair(a,b) and Pair(b,a) hash alike, and any pair of two equal elements hashes
        // to 0. It stays consistent with equals.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    /**
     * Returns String representation of the Object.
     */
    @Override public String toString() {
        // Produces, for example, Pair{a 1}, with null shown as "null".
        return new StringBuilder("Pair{").append(first).append(" ").append(second).append("}").toString();
    }
}
