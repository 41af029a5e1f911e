/*
 * Client side of the flag-provider binder interface. Each method writes the interface token, then
 * its arguments in a fixed order, sends them under a call code from 1 to 5 and reads the typed
 * result from the reply. The codes and argument order must match
 * FlagProviderStub.dispatchTransaction, which reads them back in the same order. The request
 * parcel is recycled inside call, and each method recycles the reply once it has read the result.
 */
package flags;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class FlagProviderProxy implements FlagProvider, IInterface {
   public final IBinder binder;

   public FlagProviderProxy(IBinder binder) {
      this.binder = binder;
   }

   @Override
   public final IBinder asBinder() {
      return this.binder;
   }

   @Override
   public final void init(b2.IObjectWrapper wrapper) throws RemoteException {
      Parcel data = obtain();
      // A null wrapper is written as a null binder, so it is never dereferenced.
      data.writeStrongBinder(wrapper == null ? null : wrapper.asBinder());
      call(1, data).recycle();
   }

   @Override
   public final boolean getBooleanFlagValue(String name, boolean defaultValue, int intValue) throws RemoteException {
      Parcel data = obtain();
      data.writeString(name);
      // Booleans travel as ints, 1 for true and 0 for false, and the reply is read back with any
      // non-zero value taken as true.
      data.writeInt(defaultValue ? 1 : 0);
      data.writeInt(intValue);
      Parcel reply = call(2, data);
      boolean value = reply.readInt() != 0;
      reply.recycle();
      return value;
   }

   @Override
   public final int getIntFlagValue(String name, int defaultValue, int intValue) throws RemoteException {
      Parcel data = obtain();
      data.writeString(name);
      data.writeInt(defaultValue);
      data.writeInt(intValue);
      Parcel reply = call(3, data);
      int value = reply.readInt();
      reply.recycle();
      return value;
   }

   @Override
   public final long getLongFlagValue(String name, long defaultValue, int intValue) throws RemoteException {
      Parcel data = obtain();
      data.writeString(name);
      data.writeLong(defaultValue);
      data.writeInt(intValue);
      Parcel reply = call(4, data);
      long value = reply.readLong();
      reply.recycle();
      return value;
   }

   @Override
   public final String getStringFlagValue(String name, String defaultValue, int intValue) throws RemoteException {
      Parcel data = obtain();
      data.writeString(name);
      data.writeString(defaultValue);
      data.writeInt(intValue);
      Parcel reply = call(5, data);
      String value = reply.readString();
      reply.recycle();
      return value;
   }

   private static Parcel obtain() {
      Parcel data = Parcel.obtain();
      // This is the same descriptor that FlagProviderStub passes to its superclass and looks up in
      // asInterface.
      data.writeInterfaceToken("com.google.android.gms.flags.IFlagProvider");
      return data;
   }

   /** Sends call code with its arguments and returns the reply, read past its exception header. */
   private Parcel call(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         // Flags 0 makes this a two-way call, so the reply is filled in by the time transact
         // returns.
         this.binder.transact(code, data, reply, 0);
         // readException rethrows any exception the remote side wrote in place of
         // writeNoException, so no result is read after a remote failure.
         reply.readException();
      } finally {
         // Only the request is recycled here; the reply is returned to the caller, which recycles
         // it after reading.
         data.recycle();
      }
      return reply;
   }
}
