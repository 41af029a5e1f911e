// Stand-in for Play services' ConnectionResult (the outcome of connecting to a service).
// Its creator reads the SafeParcel object through to its end and keeps none of its fields.
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import t1.ParcelReader;

public class ConnectionResult {
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<ConnectionResult>() {
        @Override
        public ConnectionResult createFromParcel(Parcel parcel) {
            parcel.setDataPosition(ParcelReader.validateObjectHeader(parcel));
            return new ConnectionResult();
        }

        @Override
        public ConnectionResult[] newArray(int size) {
            return new ConnectionResult[size];
        }
    };
}
