package app.proto;

/** A message's schema: its default instance, its encoded field info and its field names. */
public class SchemaInfo {
  /**
   * The instance the schema describes; each message passes its own DEFAULT_INSTANCE.
   */
  public final LiteMessage defaultInstance;
  public final String info;
  public final Object[] objects;

  public SchemaInfo(LiteMessage defaultInstance, String info, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;
  }
}
