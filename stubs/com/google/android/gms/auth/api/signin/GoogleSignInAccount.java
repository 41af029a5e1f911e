// Stand-in for Play services' GoogleSignInAccount: the signed-in account as the sign-in cache saves
// it (a JSON object with its id, email and display name). Its creator reads the SafeParcel object
// through to its end and keeps none of its fields.
package com.google.android.gms.auth.api.signin;

import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import t1.ObjectCreator;

public class GoogleSignInAccount {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR =
            new ObjectCreator<>(() -> new GoogleSignInAccount(null, null, null), GoogleSignInAccount[]::new);

    public final String id;
    public final String email;
    public final String displayName;

    public GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    /** Reads an account from its saved JSON. */
    public static GoogleSignInAccount I(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new GoogleSignInAccount(object.optString("id", null), object.optString("email", null),
                object.optString("displayName", null));
    }
}
