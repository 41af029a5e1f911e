package app.proto;

public final class ProtoSchemas {
    public static final MapSchema fullSchema;
    public static final LiteMapSchema liteSchema;
    static {
        MapSchema instance = null;
        try {
            instance = (MapSchema) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // The full schema stays null when its class is not present
        }
        fullSchema = instance;
        liteSchema = new LiteMapSchema();
    }

}
