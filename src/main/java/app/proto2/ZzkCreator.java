/*
 * Parcelable creator that rebuilds a zzk from a parcel of tagged fields, reading one int and one
 * boolean.
 */
package app.proto2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.vision.zzk;

import t1.ParcelReader;

public final class ZzkCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzk[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields absent from the parcel keep these defaults, 0 and false.
        int i = 0;
        // validateObjectHeader yields the end position, and the loop reads headers until it is
        // reached, so fields may arrive in any order.
        int end = ParcelReader.validateObjectHeader(parcel);
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header as the field id. Id 2 is the int
            // and id 3 is the boolean, and any other id is skipped so that unknown fields do not
            // stop reading.
            switch ((char) header) {
                case 2:
                    i = ParcelReader.readInt(header, parcel);
                    break;
                case 3:
                    flag = ParcelReader.readBoolean(header, parcel);
                    break;
                default:
                    ParcelReader.skipUnknownField(header, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new zzk(i, flag);
    }
}
