// Stand-in for Play services' Status (the outcome of a call).
// Its creator reads the SafeParcel object through to its end and keeps none of its fields.
package com.google.android.gms.common.api;

import android.os.Parcelable;

import t1.ObjectCreator;

public class Status {
    public static final Parcelable.Creator<Status> CREATOR = new ObjectCreator<>(Status::new, Status[]::new);
}
