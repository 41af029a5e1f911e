// Stand-in for Play services' ConnectionResult (the outcome of connecting to a service).
// Its creator reads the SafeParcel object through to its end and keeps none of its fields.
package com.google.android.gms.common;

import android.os.Parcelable;

import t1.ObjectCreator;

public class ConnectionResult {
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new ObjectCreator<>(ConnectionResult::new, ConnectionResult[]::new);
}
