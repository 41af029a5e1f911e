package app.proto;

/** A protocol message. */
public interface MessageBase {
}
