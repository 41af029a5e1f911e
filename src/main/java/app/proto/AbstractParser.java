package app.proto;

public class AbstractParser<MessageType extends MessageBase> {
  static {
    // Double-checked initialisation of the shared instance.
    if (SchemaInstances.instance == null) {
      synchronized (SchemaInstances.class) {
        if (SchemaInstances.instance == null) {
          SchemaInstances.instance = SchemaInstances.fallback;
        }
      }
    }

  }
}
