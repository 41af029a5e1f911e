// Stand-in for Play services' task that hands a sign-in response to the sign-in coordinator on the
// main thread. The coordinator's sign-in work is not rebuilt: the task only holds what it was given.
package runnables;

import com.google.android.gms.signin.internal.zak;

import apiclient.SignInCallbackHandler;

public final class CallbackRunnable implements Runnable {
    public final int id;
    public final SignInCallbackHandler handler;
    public final zak response;

    public CallbackRunnable(int id, SignInCallbackHandler handler, zak response) {
        this.id = id;
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
    }
}
