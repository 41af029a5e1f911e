package app.proto;

public interface MessageAccessor {
  ProtoMessage getDefaultInstanceForType();

  boolean isInitialized();
}
