/*
 * Declares the binder calls for looking up flags: an init call that takes a wrapped object, then
 * four typed lookups that each take a flag name, a default of the same type and an int.
 */
package flags;

import android.os.IInterface;
import android.os.RemoteException;

public interface FlagProvider extends IInterface {
   void init(b2.IObjectWrapper wrapper) throws RemoteException;

   boolean getBooleanFlagValue(String name, boolean defaultValue, int intValue) throws RemoteException;

   int getIntFlagValue(String name, int defaultValue, int intValue) throws RemoteException;

   long getLongFlagValue(String name, long defaultValue, int intValue) throws RemoteException;

   String getStringFlagValue(String name, String defaultValue, int intValue) throws RemoteException;
}
