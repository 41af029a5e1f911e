/*
 * Service side of the flag-provider binder interface. Subclasses implement the FlagProvider
 * methods, and dispatchTransaction unpacks each incoming call, invokes the matching method and
 * writes its result. asInterface turns a binder into a FlagProvider: it reuses a local object when
 * the binder was registered in this process and otherwise wraps the binder in FlagProviderProxy.
 */
package flags;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FlagProviderStub extends j2.BinderStub implements FlagProvider {
   public FlagProviderStub() {
      super("com.google.android.gms.flags.IFlagProvider");
   }

   /** Answers the calls that FlagProviderProxy sends, numbered from 1 in FlagProvider's order. */
   @Override
   protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
         case 1:
            init(b2.IObjectWrapper.asInterface(data.readStrongBinder()));
            // No-exception is written before any result because the proxy calls readException
            // before it reads the value.
            reply.writeNoException();
            return true;
         case 2: {
            // Java evaluates arguments left to right, so the name, the default and the int are
            // read in the order the proxy wrote them.
            boolean value = getBooleanFlagValue(data.readString(), data.readInt() != 0, data.readInt());
            reply.writeNoException();
            reply.writeInt(value ? 1 : 0);
            return true;
         }
         case 3: {
            int value = getIntFlagValue(data.readString(), data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeInt(value);
            return true;
         }
         case 4: {
            long value = getLongFlagValue(data.readString(), data.readLong(), data.readInt());
            reply.writeNoException();
            reply.writeLong(value);
            return true;
         }
         case 5: {
            String value = getStringFlagValue(data.readString(), data.readString(), data.readInt());
            reply.writeNoException();
            reply.writeString(value);
            return true;
         }
         default:
            // An unknown code returns false, leaving the transaction unhandled by this method.
            return false;
      }
   }

   public static FlagProvider asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         // queryLocalInterface returns an object only for a binder in this process that is
         // registered under this descriptor, and calls on that object skip parceling entirely.
         IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.flags.IFlagProvider");
         return queryLocalInterface instanceof FlagProvider
            ? (FlagProvider)queryLocalInterface
            : new FlagProviderProxy(binder);
      }
   }
}
