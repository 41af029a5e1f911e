package signin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import runnables.CallbackRunnable;

import apiclient.SignInCallbackHandler;

import signinapi.SignInCallbacks;

import t1.ParcelReader;

/**
 * Binder stub that receives sign-in callbacks from the remote service.
 */
public class SignInCallbacksStub extends Binder implements IInterface {
    public SignInCallbacksStub() {
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above 16777215 are system transactions handled by Binder itself; user codes must
        // carry the matching interface token.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        SignInCallbacks signInCallbacks = (SignInCallbacks) this;
        // Each case reads its arguments in order so the parcel stays aligned, but only code 8 acts
        // on what it reads.
        switch (i) {
            case 3:
                ParcelReader.read(parcel, ConnectionResult.CREATOR);
                ParcelReader.read(parcel, zaa.CREATOR);
                break;
            case 4:
            case 6:
                ParcelReader.read(parcel, Status.CREATOR);
                break;
            case 7:
                ParcelReader.read(parcel, Status.CREATOR);
                ParcelReader.read(parcel, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                zak zak1 = ParcelReader.read(parcel, zak.CREATOR);
                SignInCallbackHandler signInCallbackHandler = (SignInCallbackHandler) signInCallbacks;
                // The result is posted to the main handler because binder calls arrive on a binder
                // thread.
                signInCallbackHandler.mainHandler.post(new CallbackRunnable(1, signInCallbackHandler, zak1));
                break;
            case 9:
                ParcelReader.read(parcel, zag.CREATOR);
                break;
            // Unknown codes return false without writing a reply.
            default:
                return false;
        }
        parcel2.writeNoException();
        return true;
    }
}
