package app.proto;

import java.util.List;

/** The list type of a repeated message field. */
public interface ProtoList<E> extends List<E> {
}
