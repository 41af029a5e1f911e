// Stand-in for Play services' sign-in parcel of ISignInCallbacks call 9.
// Its creator reads the SafeParcel object through to its end and keeps none of its fields.
package com.google.android.gms.signin.internal;

import android.os.Parcelable;

import t1.ObjectCreator;

public class zag {
    public static final Parcelable.Creator<zag> CREATOR = new ObjectCreator<>(zag::new, zag[]::new);
}
