/*
 * Rebuilds a GoogleSignInOptionsExtensionParcelable from a parcel by reading tagged fields until
 * the object's end position: fields 1 and 2 are ints, field 3 is a Bundle, and any other field is
 * skipped.
 */
package auth.signin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;

import t1.ParcelReader;

public final class OptionsExtensionCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new GoogleSignInOptionsExtensionParcelable[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults, 0 and null, in the constructed
        // object.
        int secondField = 0;
        Bundle bundle = null;
        int firstField = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            char fieldId = (char) header;
            if (fieldId == 1) {
                firstField = ParcelReader.readInt(header, parcel);
            } else if (fieldId == 2) {
                secondField = ParcelReader.readInt(header, parcel);
            } else if (fieldId != 3) {
                ParcelReader.skipUnknownField(header, parcel);
            } else {
                bundle = ParcelReader.readBundle(header, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // The constructor takes the values in field order: field 1, field 2, then the bundle.
        return new GoogleSignInOptionsExtensionParcelable(firstField, secondField, bundle);
    }
}
