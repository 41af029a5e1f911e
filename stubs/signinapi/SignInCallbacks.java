// Stand-in for Play services' ISignInCallbacks interface, which SignInCallbacksStub's binder serves.
package signinapi;

public interface SignInCallbacks {
}
