package flags;

import android.os.IInterface;

public interface FlagProvider extends IInterface {
   void init(b2.a_2 wrapper);

   /**
    * Each getter returns the given default when the provider has no value for the name.
    */
   boolean getBooleanFlagValue(String name, boolean defaultValue, int intValue);

   int getIntFlagValue(String name, int defaultValue, int intValue);

   long getLongFlagValue(String name, long defaultValue, int intValue);

   String getStringFlagValue(String name, String defaultValue, int intValue);
}
