package app.proto2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.vision.zzab;
import com.google.android.gms.internal.vision.zzal;
import com.google.android.gms.internal.vision.zzao;

import t1.ParcelReader;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);

        zzal[] features = null;
        zzab barcode = null;
        zzab barcodeValue = null;
        String rawValue = null;
        float boundingBoxWidth = 0.0F;
        String language = null;
        boolean radians = false;

        // Each field starts with a header whose low 16 bits hold the field id.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0002':
                    features = ParcelReader.readTypedArray(parcel, header, zzal.CREATOR);
                    break;
                case '\u0003':
                    barcode = ParcelReader.readParcelable(parcel, header, zzab.CREATOR);
                    break;
                case '\u0004':
                    barcodeValue = ParcelReader.readParcelable(parcel, header, zzab.CREATOR);
                    break;
                case '\u0005':
                    rawValue = ParcelReader.createString(header, parcel);
                    break;
                case '\u0006':
                    boundingBoxWidth = ParcelReader.readFloat(header, parcel);
                    break;
                case '\u0007':
                    language = ParcelReader.createString(header, parcel);
                    break;
                case '\b':
                    radians = ParcelReader.readBoolean(header, parcel);
                    break;
                default:
                    ParcelReader.skipUnknownField(header, parcel);
            }
        }

        ParcelReader.ensureAtEnd(end, parcel);
        return new zzao(features, barcode, barcodeValue, rawValue, boundingBoxWidth, language, radians);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzao[size];
    }
}
