/*
 * Gives access to a message's default instance and its initialised state.
 */
package app.proto;

public interface MessageAccessor {
  LiteMessage getDefaultInstanceForType();

  boolean isInitialized();
}
