package flags;

import android.os.IBinder;
import android.os.IInterface;

public abstract class FlagProviderStub extends j2.a_2 implements FlagProvider {
   public static FlagProvider asInterface(IBinder binder) {
      // A null binder yields null rather than a proxy.
      if (binder == null) {
         return null;
      } else {
         // An in-process binder hands back its local object directly; any other binder is wrapped
         // in a proxy that forwards calls across the process boundary.
         IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.flags.IFlagProvider");
         return (FlagProvider)(queryLocalInterface instanceof FlagProvider
            ? (FlagProvider)queryLocalInterface
            : new FlagProviderProxy(binder));
      }
   }
}
