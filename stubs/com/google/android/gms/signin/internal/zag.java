// Stand-in for Play services' sign-in parcel of ISignInCallbacks call 9.
// Its creator reads the SafeParcel object through to its end and keeps none of its fields.
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import t1.ParcelReader;

public class zag {
    public static final Parcelable.Creator<zag> CREATOR = new Parcelable.Creator<zag>() {
        @Override
        public zag createFromParcel(Parcel parcel) {
            parcel.setDataPosition(ParcelReader.validateObjectHeader(parcel));
            return new zag();
        }

        @Override
        public zag[] newArray(int size) {
            return new zag[size];
        }
    };
}
