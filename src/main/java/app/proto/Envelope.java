/*
 * Defines a lite message with three nested section fields and a bit field. It follows the same
 * pattern used by Bundle2: a static default instance registered with LiteMessage, a Builder that
 * starts from that default, and numbered dispatch in dynamicMethod. The parser is created once
 * under the Envelope.class lock and reused after that.
 */
package app.proto;

import app.proto2.MessageTypeMap;

public final class Envelope extends LiteMessage<Envelope, Envelope.Builder> implements MessageAccessor {
  private static final Envelope DEFAULT_INSTANCE;
  private static volatile MessageParser<Envelope> parser;
  private int bitField0_;
  private SectionY1 sectionE_;
  private SectionJ0 sectionD_;
  private SectionI0 sectionF_;

  static {
    Envelope defaultInstance = new Envelope();
    DEFAULT_INSTANCE = defaultInstance;
    LiteMessage.registerDefault(Envelope.class, defaultInstance);
  }

  public Envelope() {
  }

  public static Envelope getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(int method, LiteMessage args) {
    // Translated through MessageTypeMap.MAP like the other messages. Unknown mapped values throw
    // below.
    switch (MessageTypeMap.MAP[method - 1]) {
      case 1: return new Envelope();
      case 2: return new Builder();
      case 3: {
        Object[] objects = {
            "",
            "",
            "",
            ""
        };

        return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
      }

      case 4: return DEFAULT_INSTANCE;
      case 5: {
        // Double-checked creation: no lock is taken when the volatile field is already set, and
        // the locked re-check makes concurrent first calls store only one parser.
        var parser = Envelope.parser;

        if (parser == null) {
          synchronized (Envelope.class) {
            parser = Envelope.parser;

            if (parser == null) {
              parser = new LiteMessage.DefaultParser<>();
              Envelope.parser = parser;
            }
          }
        }

        return parser;
      }

      // Constant state, since there is no memo to read.
      case 6: return (byte) 1;
      case 7: return null;
    }

    throw new UnsupportedOperationException();
  }

  public static final class Builder extends LiteMessage.Builder<Envelope, Builder> implements MessageAccessor {
    public Builder() {
      super(Envelope.getDefaultInstance());
    }
  }
}
