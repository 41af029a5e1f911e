// Stand-in for Play services' sign-in coordinator: the SignInCallbacksStub that receives the
// sign-in response and runs it on its main-thread handler.
package apiclient;

import android.os.Handler;

import signin.SignInCallbacksStub;
import signinapi.SignInCallbacks;

public class SignInCallbackHandler extends SignInCallbacksStub implements SignInCallbacks {
    public final Handler mainHandler;

    public SignInCallbackHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }
}
