package app.proto;

public final class Bundle2 extends ProtoMessage<Bundle2, Bundle2.Builder> implements MessageAccessor {
  private static final Bundle2 DEFAULT_INSTANCE;
  private static volatile RawMessageInfo<Bundle2> parser;
  private int bitField0_;
  private ProtoList<Bundle2.FloatValue> floatValues_;
  private SectionJ0 sectionD_;
  private int sectionF_;
  private int sectionG_;
  private int sectionH_;

  static {
    Bundle2 defaultInstance = new Bundle2();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoMessage.registerDefaultInstance(Bundle2.class, defaultInstance);
  }

  public Bundle2() {
    this.floatValues_ = (ProtoList<Bundle2.FloatValue>) (ProtoList) ProtoEmpty.EMPTY;
  }

  public static Bundle2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(int method, ProtoMessage args) {
    int[] methodMaps = MethodMaps.switchMap;

    switch (methodMaps[method - 1]) {
      case 1: return new Bundle2();
      case 2: return new Builder();
      case 3: {
        Object[] objects = {
            "",
            "",
            "",
            app.proto.Bundle2.FloatValue.class,
            "",
            EnumVerifier.BUNDLE_VERIFIER,
            "",
            ""
        };

        return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objects);
      }

      case 4: return DEFAULT_INSTANCE;
      case 5: {
        var parser = Bundle2.parser;

        if (parser == null) {
          synchronized (Bundle2.class) {
            parser = Bundle2.parser;

            if (parser == null) {
              parser = new DefaultInstanceFactory();
              Bundle2.parser = (RawMessageInfo) parser;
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

  public static final class Builder extends ProtoMessage.GeneratedBuilder<Bundle2, Builder> implements MessageAccessor {
    public Builder() {
      super(Bundle2.getDefaultInstance());
    }
  }

  public static final class FloatValue extends ProtoMessage<Bundle2.FloatValue, Bundle2.FloatValue.Builder> implements MessageAccessor {
    private static final FloatValue DEFAULT_INSTANCE;
    private static volatile RawMessageInfo<FloatValue> parser;
    private int bitField0_;
    private float value_;

    static {
      FloatValue defaultInstance = new FloatValue();
      DEFAULT_INSTANCE = defaultInstance;
      ProtoMessage.registerDefaultInstance(FloatValue.class, defaultInstance);
    }

    public FloatValue() {
    }

    public static FloatValue getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessage args) {
      int[] methodMaps = MethodMaps.switchMap;

      switch (methodMaps[method - 1]) {
        case 1: return new FloatValue();
        case 2: return new Builder();
        case 3: {
          Object[] objects = {
              "",
              ""
          };

          return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objects);
        }

        case 4: return DEFAULT_INSTANCE;
        case 5: {
          var parser = FloatValue.parser;

          if (parser == null) {
            synchronized (FloatValue.class) {
              parser = FloatValue.parser;

              if (parser == null) {
                parser = new DefaultInstanceFactory();
                FloatValue.parser = (RawMessageInfo) parser;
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

    public static final class Builder extends ProtoMessage.GeneratedBuilder<Bundle2.FloatValue, Builder> implements MessageAccessor {
      public Builder() {
        super(FloatValue.getDefaultInstance());
      }
    }
  }
}
