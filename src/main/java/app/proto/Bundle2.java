/*
 * Defines a lite message with a repeated float list, a nested SectionJ0 and three int fields,
 * along with its nested FloatValue message that holds one float. Each type builds its default
 * instance in a static block and registers it with LiteMessage, and its Builder starts from that
 * default. dynamicMethod answers numbered requests. It translates the number through
 * MessageTypeMap.MAP and then returns a new instance, a builder, schema data, the default
 * instance, a shared parser created on first use, or a constant initialisation state.
 */
package app.proto;

import app.proto2.MessageTypeMap;

public final class Bundle2 extends LiteMessage<Bundle2, Bundle2.Builder> implements MessageAccessor {
  private static final Bundle2 DEFAULT_INSTANCE;
  /**
   * Created on the first parser request in dynamicMethod. It is volatile so that threads reading
   * it without the lock see a parser only after it is fully built.
   */
  private static volatile MessageParser<Bundle2> parser;
  private int bitField0_;
  private ProtoList<Bundle2.FloatValue> floatValues_;
  private SectionJ0 sectionD_;
  private int sectionF_;
  private int sectionG_;
  private int sectionH_;

  static {
    Bundle2 defaultInstance = new Bundle2();
    DEFAULT_INSTANCE = defaultInstance;
    // The registered object is the same one getDefaultInstance returns.
    LiteMessage.registerDefault(Bundle2.class, defaultInstance);
  }

  public Bundle2() {
    // Starts with the shared empty list instead of a new one. The cast through the raw ProtoList
    // type is what lets this generic assignment compile.
    this.floatValues_ = (ProtoList<Bundle2.FloatValue>) (ProtoList) ProtoEmpty.EMPTY;
  }

  public static Bundle2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(int method, LiteMessage args) {
    // method counts from one, so method 3 reads MAP[2], and the value stored there picks the case.
    // A method outside 1 to MAP.length throws ArrayIndexOutOfBoundsException.
    switch (MessageTypeMap.MAP[method - 1]) {
      case 1: return new Bundle2();
      case 2: return new Builder();
      case 3: {
        Object[] objects = {
            "",
            "",
            "",
            FloatValue.class,
            "",
            EnumVerifier.BUNDLE_VERIFIER,
            "",
            ""
        };

        // Builds a new SchemaInfo on each call from the default instance and the entry array. That
        // array includes the FloatValue element class and the bundle enum verifier.
        return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
      }

      case 4: return DEFAULT_INSTANCE;
      case 5: {
        // Reads the volatile field once into a local, so once the parser exists the common path
        // takes no lock.
        var parser = Bundle2.parser;

        if (parser == null) {
          synchronized (Bundle2.class) {
            // Re-read under the lock, because another thread may have stored a parser after the
            // first check. This way only one parser is ever stored.
            parser = Bundle2.parser;

            if (parser == null) {
              parser = new LiteMessage.DefaultParser<>();
              Bundle2.parser = parser;
            }
          }
        }

        return parser;
      }

      // Reports a constant state of 1. Unlike Settings, this message keeps no memo.
      case 6: return (byte) 1;
      // There is nothing to record, so this request does nothing.
      case 7: return null;
    }

    // Mapped values other than 1 through 7 end up here.
    throw new UnsupportedOperationException();
  }

  public static final class Builder extends LiteMessage.Builder<Bundle2, Builder> implements MessageAccessor {
    public Builder() {
      super(Bundle2.getDefaultInstance());
    }
  }

  /**
   * Nested single-float message that follows the same default, builder and dispatch pattern as
   * Bundle2. Its parser lock is FloatValue.class, separate from the outer class's lock.
   */
  public static final class FloatValue extends LiteMessage<Bundle2.FloatValue, Bundle2.FloatValue.Builder> implements MessageAccessor {
    private static final FloatValue DEFAULT_INSTANCE;
    private static volatile MessageParser<FloatValue> parser;
    private int bitField0_;
    private float value_;

    static {
      FloatValue defaultInstance = new FloatValue();
      DEFAULT_INSTANCE = defaultInstance;
      LiteMessage.registerDefault(FloatValue.class, defaultInstance);
    }

    public FloatValue() {
    }

    public static FloatValue getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage args) {
      // Uses the same MAP translation as the outer message, so both respond to the same method
      // numbers.
      switch (MessageTypeMap.MAP[method - 1]) {
        case 1: return new FloatValue();
        case 2: return new Builder();
        case 3: {
          Object[] objects = {
              "",
              ""
          };

          return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
        }

        case 4: return DEFAULT_INSTANCE;
        case 5: {
          var parser = FloatValue.parser;

          if (parser == null) {
            // Locking on FloatValue.class means that creating this parser never waits on the outer
            // Bundle2 lock.
            synchronized (FloatValue.class) {
              parser = FloatValue.parser;

              if (parser == null) {
                parser = new LiteMessage.DefaultParser<>();
                FloatValue.parser = parser;
              }
            }
          }

          return parser;
        }

        case 6: return (byte) 1;
        case 7: return null;
      }

      throw new UnsupportedOperationException();
    }

    public static final class Builder extends LiteMessage.Builder<Bundle2.FloatValue, Builder> implements MessageAccessor {
      public Builder() {
        super(FloatValue.getDefaultInstance());
      }
    }
  }
}
