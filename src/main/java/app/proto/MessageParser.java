package app.proto;

/** The parser of one message type. */
public interface MessageParser<T> {
}
