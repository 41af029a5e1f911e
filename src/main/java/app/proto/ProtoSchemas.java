package app.proto;

public final class ProtoSchemas {
    public static final MapSchema fullSchema;
    public static final LiteMapSchema liteSchema;
    static {
        MapSchema instance = null;
        try {
            Class<?> forName = Class.forName("com.google.protobuf.MapFieldSchemaFull");
            instance = (MapSchema) forName.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // The full schema stays null when its class is not present
        }
        fullSchema = instance;
        liteSchema = new LiteMapSchema();
    }

}
