package app.proto;

public final class MetadataFactory {
    /** The metadata of an image of the given format and allocation size. */
    public static MetadataMessage create(int format, int byteSize) {
        LiteMessage.Builder metadata = MetadataMessage.newBuilder();
        // Sets the fields on the builder's instance before build, so the built message carries
        // them.
        MetadataMessage.setImage((MetadataMessage) metadata.instance, format, byteSize);
        return (MetadataMessage) metadata.build();
    }
}
