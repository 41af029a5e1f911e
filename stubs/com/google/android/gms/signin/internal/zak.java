// Stand-in for Play services' sign-in response parcel (ISignInCallbacks call 8).
// Its creator reads the SafeParcel object through to its end and keeps none of its fields.
package com.google.android.gms.signin.internal;

import android.os.Parcelable;

import t1.ObjectCreator;

public class zak {
    public static final Parcelable.Creator<zak> CREATOR = new ObjectCreator<>(zak::new, zak[]::new);
}
