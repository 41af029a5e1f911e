/*
 * Holds a typed flag value and, on construction, adds the holder to the flag store of
 * FlagManager's current shared instance; BooleanFlag fixes the type to Boolean.
 */
package flags;

@Deprecated
public abstract class FlagHolder<T> {
   public final T value;

   public FlagHolder(Object value) {
      this.value = (T) value;
      FlagManager manager = FlagManager.INSTANCE;
      FlagManager current;
      synchronized (FlagManager.class) {
         current = FlagManager.INSTANCE;
      }
      current.flagStore.flags.add(this);
   }

   @Deprecated
   public static final class BooleanFlag extends FlagHolder<Boolean> {
      public BooleanFlag(Boolean value) {
         super(value);
      }
   }
}
