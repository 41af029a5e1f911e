// Stand-in for Play services' Status (the outcome of a call).
// Its creator reads the SafeParcel object through to its end and keeps none of its fields.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import t1.ParcelReader;

public class Status {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel parcel) {
            parcel.setDataPosition(ParcelReader.validateObjectHeader(parcel));
            return new Status();
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
