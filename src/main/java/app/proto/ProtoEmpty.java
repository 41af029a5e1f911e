package app.proto;

import java.util.AbstractList;

/** The shared empty value of a repeated field; it takes no elements. */
public final class ProtoEmpty extends AbstractList<Object> implements ProtoList<Object> {
    public static final ProtoEmpty EMPTY = new ProtoEmpty();

    /**
     * Private, so EMPTY is the only instance there can be.
     */
    private ProtoEmpty() {
    }

    @Override
    public Object get(int index) {
        // Every index is out of range, since the list always has size 0.
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
