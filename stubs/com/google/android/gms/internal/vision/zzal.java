// Stand-in for a Play services vision parcel whose fields nothing reads.
// Its creator reads the SafeParcel object through to its end and keeps none of its fields.
package com.google.android.gms.internal.vision;

import android.os.Parcelable;

import t1.ObjectCreator;

public class zzal {
    public static final Parcelable.Creator<zzal> CREATOR = new ObjectCreator<>(zzal::new, zzal[]::new);
}
