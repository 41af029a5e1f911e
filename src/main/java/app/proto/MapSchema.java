package app.proto;

/** The schema of a message's map fields. */
public interface MapSchema {
}
