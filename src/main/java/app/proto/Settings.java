/*
 * Defines the large top-level lite message made of many nested sections, a repeated SectionZ6
 * list, a version number, a flag and two bit fields. It registers its default instance statically
 * and offers builders that start either from the default or from the default merged with another
 * message. Like the other messages it answers numbered dynamicMethod requests, but it memoises its
 * initialisation state in a byte that one request reads and another overwrites. Static setters
 * store a field on a given message and set that field's bit. getHeader falls back to the default
 * header when none is stored.
 */
package app.proto;

import app.proto2.MessageTypeMap;

public final class Settings extends LiteMessage<Settings, Settings.Builder> {
  private static final Settings DEFAULT_INSTANCE;
  private static volatile MessageParser<Settings> parser;
  /**
   * Bits set by the static setters: 1 for header, 2 for version and 128 for meta.
   */
  private int bitField0_;
  /**
   * Bit 64 of this field marks routing.
   */
  private int bitField1_;
  private boolean flag_;
  private int version_;
  private SectionL0 sectionAn_;
  private SectionQ1 sectionAu_;
  private SectionU1 sectionAk_;
  private SectionC1 sectionT_;
  private SectionO0 sectionI_;
  private SectionJ2 sectionK_;
  private SectionK2 sectionJ_;
  private SectionT0 meta_;
  private SectionE0 sectionAo_;
  private SectionU0 sectionP_;
  private SectionV0 sectionR_;
  private SectionW0 sectionQ_;
  private SectionS0 sectionO_;
  private SectionZ0 sectionS_;
  private SectionI1 sectionN_;
  private SectionD1 sectionV_;
  private SectionY0 sectionY_;
  private SectionB1 sectionU_;
  private SectionJ1 zzz;
  private SectionI2 sectionL_;
  private HeaderMessage header_;
  private Bundle2 bundle_;
  private SectionO1 routing_;
  private SectionA2 sectionAa_;
  private SectionD0 sectionAp_;
  private SectionK0 sectionBa_;
  private SectionE1 sectionAq_;
  private SectionD2 sectionAf_;
  private SectionF2 sectionAh_;
  private SectionP1 sectionAt_;
  private SectionN0 sectionBb_;
  private SectionX1 sectionAb_;
  private SectionR1 sectionAw_;
  private SectionS1 sectionAx_;
  private SectionC2 sectionAd_;
  private SectionB2 sectionAe_;
  private SectionV1 sectionAm_;
  private SectionE2 sectionAg_;
  private SectionW1 sectionAl_;
  private SectionN1 sectionAs_;
  private SectionZ1 sectionAc_;
  private SectionT1 sectionAv_;
  private SectionK1 sectionAz_;
  private Envelope envelope_;
  private SectionG2 sectionAi_;
  private ProtoList<SectionZ6> sectionAy_;
  private SectionG1 sectionW_;
  /**
   * Starts at 2, which is neither 0 nor 1, until mapped case 7 stores 0 or 1. Case 6 returns
   * whatever value is current.
   */
  private byte memoizedIsInitialized = 2;

  static {
    Settings defaultInstance = new Settings();
    DEFAULT_INSTANCE = defaultInstance;
    LiteMessage.registerDefault(Settings.class, defaultInstance);
  }

  public Settings() {
    // Shares the empty list, the same way Bundle2 does.
    this.sectionAy_ = (ProtoList<SectionZ6>) (ProtoList) ProtoEmpty.EMPTY;
  }

  public static Settings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Builder newBuilder(Settings prototype) {
    LiteMessage.Builder builder = DEFAULT_INSTANCE.createBuilder();
    // The builder starts over the default instance and then has prototype merged into it.
    builder.mergeFrom(prototype);
    // The builder is held as a raw LiteMessage.Builder, so it has to be cast back to
    // Settings.Builder.
    return (Builder) builder;
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  public final Object dynamicMethod(int method, LiteMessage args) {
    switch (MessageTypeMap.MAP[method - 1]) {
      case 1: return new Settings();
      case 2: return new Builder();

      case 3: {
        Object[] objects = {
            "",
            "",
            "",
            "",
            EnumVerifier.SETTINGS_VERIFIER,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "zzz",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            SectionZ6.class,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        };

        return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
      }

      case 4: return DEFAULT_INSTANCE;
      case 5: {
        var parser = Settings.parser;

        if (parser == null) {
          synchronized (Settings.class) {
            // Re-check under the lock so that concurrent first calls end up sharing one parser.
            parser = Settings.parser;

            if (parser == null) {
              parser = new LiteMessage.DefaultParser<>();
              Settings.parser = parser;
            }
          }
        }

        return parser;
      }

      case 6: return memoizedIsInitialized;
      case 7: {
        // A null args stores 0 and any non-null args stores 1.
        memoizedIsInitialized = (byte) (args == null ? 0 : 1);
        return null;
      }
    }

    throw new UnsupportedOperationException();
  }

  public static void setMeta(Settings settings, SectionT0 meta) {
    // getClass is called only so that a null settings throws NullPointerException before any field
    // changes.
    settings.getClass();
    settings.meta_ = meta;
    // 128 is bit 7. OR keeps other bits as they are, so setting meta after header leaves
    // bitField0_ at 129.
    settings.bitField0_ |= 128;
  }

  public static void setHeader(Settings settings, HeaderMessage header) {
    settings.getClass();
    settings.header_ = header;
    // Bit 0 marks header. getHeader does not check this bit and tests the field for null instead.
    settings.bitField0_ |= 1;
  }

  public static void setRouting(Settings settings, SectionO1 routing) {
    settings.getClass();
    settings.routing_ = routing;
    // Routing's bit is in the second bit field, as 64.
    settings.bitField1_ |= 64;
  }

  public static void setVersion(Settings settings, SectionO2 version) {
    settings.getClass();
    // Only the enum's number is stored. A null version throws NullPointerException when its number
    // is read.
    settings.version_ = version.number;
    settings.bitField0_ |= 2;
  }

  public final HeaderMessage getHeader() {
    HeaderMessage header = this.header_;
    // A null field returns HeaderMessage.getDefaultInstance() instead of null.
    return header == null ? HeaderMessage.getDefaultInstance() : header;
  }

  public static final class Builder extends LiteMessage.Builder<Settings, Builder> {
    public Builder() {
      super(Settings.getDefaultInstance());
    }
  }
}
