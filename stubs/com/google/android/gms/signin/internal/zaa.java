// Stand-in for Play services' sign-in result parcel handed to ISignInCallbacks.
// Its creator reads the SafeParcel object through to its end and keeps none of its fields.
package com.google.android.gms.signin.internal;

import android.os.Parcelable;

import t1.ObjectCreator;

public class zaa {
    public static final Parcelable.Creator<zaa> CREATOR = new ObjectCreator<>(zaa::new, zaa[]::new);
}
