// Stand-in for Play services' sign-in result parcel handed to ISignInCallbacks.
// Its creator reads the SafeParcel object through to its end and keeps none of its fields.
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import t1.ParcelReader;

public class zaa {
    public static final Parcelable.Creator<zaa> CREATOR = new Parcelable.Creator<zaa>() {
        @Override
        public zaa createFromParcel(Parcel parcel) {
            parcel.setDataPosition(ParcelReader.validateObjectHeader(parcel));
            return new zaa();
        }

        @Override
        public zaa[] newArray(int size) {
            return new zaa[size];
        }
    };
}
