// Stand-in for Play services' GoogleSignInAccount: the signed-in account as the sign-in cache saves
// it (a JSON object; only its email is kept). Its creator reads the SafeParcel object through to
// its end and keeps none of its fields.
package com.google.android.gms.auth.api.signin;

import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import t1.ObjectCreator;

public class GoogleSignInAccount {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR =
            new ObjectCreator<>(() -> new GoogleSignInAccount(null), GoogleSignInAccount[]::new);

    public final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    /** Reads an account from its saved JSON. */
    public static GoogleSignInAccount fromJson(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json).optString("email", null));
    }
}
