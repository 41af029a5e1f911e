/*
 * Static initialiser that points the shared ExtensionRegistry.instance at
 * ExtensionRegistry.fallback if nothing has set it yet.
 */
package app.proto;

public class AbstractParser<MessageType extends MessageBase> {
  static {
    // Double-checked initialisation of the shared instance.
    if (ExtensionRegistry.instance == null) {
      synchronized (ExtensionRegistry.class) {
        if (ExtensionRegistry.instance == null) {
          ExtensionRegistry.instance = ExtensionRegistry.fallback;
        }
      }
    }

  }
}
