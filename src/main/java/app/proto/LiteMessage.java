package app.proto;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the protobuf-lite messages. Each message answers dynamicMethod for its memoized
 * initialisation state, its schema info, a new instance, a new builder, its default instance and
 * its parser (numbered from 1 in the order of MethodToInvoke); messages equal by value.
 */
public abstract class LiteMessage<M extends LiteMessage<M, B>, B extends LiteMessage.Builder<M, B>> {
  /**
   * These numbers must equal each MethodToInvoke ordinal plus 1; messages switch on them.
   */
  public static final int GET_MEMOIZED_IS_INITIALIZED = 1;
  public static final int SET_MEMOIZED_IS_INITIALIZED = 2;
  public static final int BUILD_MESSAGE_INFO = 3;
  public static final int NEW_MUTABLE_INSTANCE = 4;
  public static final int NEW_BUILDER = 5;
  public static final int GET_DEFAULT_INSTANCE = 6;
  public static final int GET_PARSER = 7;

  /** The operations of dynamicMethod; each one's number is its ordinal plus 1. */
  public enum MethodToInvoke {
    GET_MEMOIZED_IS_INITIALIZED, SET_MEMOIZED_IS_INITIALIZED, BUILD_MESSAGE_INFO, NEW_MUTABLE_INSTANCE,
    NEW_BUILDER, GET_DEFAULT_INSTANCE, GET_PARSER
  }

  /**
   * Concurrent map, as message classes may initialise on different threads.
   */
  private static final Map<Class<?>, LiteMessage> defaults = new ConcurrentHashMap<>();

  public abstract Object dynamicMethod(int method, LiteMessage message);

  public static void registerDefault(Class<?> type, LiteMessage instance) {
    defaults.put(type, instance);
  }

  /** The default instance of a message type, initialising the type when it was not yet. */
  public static LiteMessage defaultInstanceOf(Class<? extends LiteMessage> type) {
    LiteMessage instance = defaults.get(type);
    if (instance == null) {
      try {
        // Initialising the class runs its static block, which calls registerDefault; the second
        // lookup then finds it.
        Class.forName(type.getName(), true, type.getClassLoader());
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException("Class initialization cannot fail.", e);
      }
      instance = defaults.get(type);
    }
    if (instance == null) {
      throw new IllegalStateException("No default instance for " + type.getName());
    }
    return instance;
  }

  public final B createBuilder() {
    return (B) dynamicMethod(NEW_BUILDER, null);
  }

  public M getDefaultInstanceForType() {
    return (M) dynamicMethod(GET_DEFAULT_INSTANCE, null);
  }

  /** The schemas lost their required fields: a message is initialised unless it was set not to be. */
  public final boolean isInitialized() {
    // dynamicMethod answers with a Byte; any value other than 0 means initialised.
    return (Byte) dynamicMethod(GET_MEMOIZED_IS_INITIALIZED, null) != 0;
  }

  private static List<Field> fields(Class<?> type) {
    List<Field> fields = new ArrayList<>();
    for (Field field : type.getDeclaredFields()) {
      // Only the class's own instance fields; statics such as DEFAULT_INSTANCE and PARSER are
      // excluded.
      if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
        field.setAccessible(true);
        fields.add(field);
      }
    }
    return fields;
  }

  @Override
  public boolean equals(Object other) {
    // Exact class match, so a subclass never equals its parent even with equal fields.
    if (other == null || other.getClass() != getClass()) {
      return false;
    }
    try {
      for (Field field : fields(getClass())) {
        if (!Objects.equals(field.get(this), field.get(other))) {
          return false;
        }
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return true;
  }

  @Override
  public int hashCode() {
    int hash = getClass().hashCode();
    try {
      for (Field field : fields(getClass())) {
        // Same fields as equals, so equal messages hash alike.
        hash = 31 * hash + Objects.hashCode(field.get(this));
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return hash;
  }

  /**
   * Sets fields on instance. Once build() has handed instance out, isBuilt is true, and callers
   * copy it with copyOnWrite() before they change it again.
   */
  public static class Builder<M extends LiteMessage<M, B>, B extends Builder<M, B>> {
    public final M defaultInstance;
    public M instance;
    public boolean isBuilt;

    protected Builder(M defaultInstance) {
      this.defaultInstance = defaultInstance;
      this.instance = (M) defaultInstance.dynamicMethod(NEW_MUTABLE_INSTANCE, null);
    }

    public final void copyOnWrite() {
      // Shallow copy: nested messages and lists are shared with the old instance.
      M copy = (M) defaultInstance.dynamicMethod(NEW_MUTABLE_INSTANCE, null);
      try {
        for (Field field : fields(instance.getClass())) {
          field.set(copy, field.get(instance));
        }
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
      instance = copy;
    }

    public final M build() {
      isBuilt = true;
      return instance;
    }

    /** Takes each field of message that is set to other than its default. */
    public final B mergeFrom(M message) {
      // After build() the instance belongs to the caller; copy first so merging leaves the built
      // message as it was.
      if (isBuilt) {
        copyOnWrite();
        isBuilt = false;
      }
      try {
        for (Field field : fields(instance.getClass())) {
          Object value = field.get(message);
          // A field at its default is skipped, so merging cannot reset a set field: merging
          // eventCount_ 0 onto 5 leaves 5.
          if (!Objects.equals(value, field.get(defaultInstance))) {
            field.set(instance, value);
          }
        }
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
      return (B) this;
    }

    public M getDefaultInstanceForType() {
      return defaultInstance;
    }

    public final boolean isInitialized() {
      return instance.isInitialized();
    }
  }

  /** The parser that a message hands out for its type. */
  public static final class DefaultParser<T> extends AbstractParser implements MessageParser<T> {
  }
}
