/*
 * Builds one FlagManager, with its own new FlagStore, when the class loads and publishes it as
 * INSTANCE under the class lock.
 */
package flags;

public final class FlagManager {
   public static FlagManager INSTANCE;
   public final c1.FlagStore flagStore;

   static {
      FlagManager manager = new FlagManager();
      synchronized (FlagManager.class) {
         INSTANCE = manager;
      }
   }

   public FlagManager() {
      this.flagStore = new c1.FlagStore();
   }
}
