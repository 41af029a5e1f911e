package app.proto2;

public interface CopyableMessage extends BaseMessage, Cloneable {
    CopyableMessage copy();
}
