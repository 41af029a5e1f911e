/*
 * Receives sign-in callback transactions over Binder under the ISignInCallbacks descriptor.
 * onTransact checks the interface token for user codes, then reads the parcelables that each code
 * carries. Only code 8 acts on its data, by posting the response to the handler's main handler;
 * the other known codes are read and dropped. A subclass has to implement SignInCallbacks, and
 * code 8 also needs it to be a SignInCallbackHandler, since this object is cast to both.
 */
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

public class SignInCallbacksStub extends Binder implements IInterface {
    public SignInCallbacksStub() {
        // attachInterface makes queryLocalInterface return this object for the descriptor, so
        // callers in the same process skip parceling.
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions handled by Binder itself; user
        // codes must carry the matching interface token.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        SignInCallbacks signInCallbacks = (SignInCallbacks) this;
        switch (code) {
            case 3:
                ParcelReader.read(data, ConnectionResult.CREATOR);
                ParcelReader.read(data, zaa.CREATOR);
                break;
            case 4:
            case 6:
                ParcelReader.read(data, Status.CREATOR);
                break;
            case 7:
                ParcelReader.read(data, Status.CREATOR);
                ParcelReader.read(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                zak response = ParcelReader.read(data, zak.CREATOR);
                SignInCallbackHandler signInCallbackHandler = (SignInCallbackHandler) signInCallbacks;
                // The work is posted rather than run here, so it happens on the handler's thread
                // instead of the binder thread that delivered the call.
                signInCallbackHandler.mainHandler.post(new CallbackRunnable(1, signInCallbackHandler, response));
                break;
            case 9:
                ParcelReader.read(data, zag.CREATOR);
                break;
            // Unknown codes return false without writing a reply, as Binder expects for unhandled
            // transactions.
            default:
                return false;
        }
        // Each handled code writes an empty no-exception reply, so the caller sees success.
        reply.writeNoException();
        return true;
    }
}
