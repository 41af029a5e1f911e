/*
 * Marks messages that can produce a copy of themselves and are Cloneable.
 */
package app.proto2;

import app.proto.MessageBase;

public interface CopyableMessage extends MessageBase, Cloneable {
    CopyableMessage copy();
}
