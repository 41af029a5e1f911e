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
        int initialPos = ParcelReader.validateObjectHeader(parcel);

        zzal[] features = null;
        zzab barcode = null;
        zzab barcodeValue = null;
        String rawValue = null;
        float boundingBoxWidth = 0.0F;
        String language = null;
        boolean radians = false;

        // Each field starts with a header whose low 16 bits hold the field id.
        while (parcel.dataPosition() < initialPos) {
            int fieldId = parcel.readInt();
            switch ((char) fieldId) {
                case '\u0002':
                    features = ParcelReader.readTypedArray(parcel, fieldId, zzal.CREATOR);
                    break;
                case '\u0003':
                    barcode = ParcelReader.readParcelable(parcel, fieldId, zzab.CREATOR);
                    break;
                case '\u0004':
                    barcodeValue = ParcelReader.readParcelable(parcel, fieldId, zzab.CREATOR);
                    break;
                case '\u0005':
                    rawValue = ParcelReader.createString(fieldId, parcel);
                    break;
                case '\u0006':
                    boundingBoxWidth = ParcelReader.readFloat(fieldId, parcel);
                    break;
                case '\u0007':
                    language = ParcelReader.createString(fieldId, parcel);
                    break;
                case '\b':
                    radians = ParcelReader.readBoolean(fieldId, parcel);
                    break;
                default:
                    ParcelReader.skipUnknownField(fieldId, parcel);
            }
        }

        ParcelReader.ensureAtEnd(initialPos, parcel);
        return new zzao(features, barcode, barcodeValue, rawValue, boundingBoxWidth, language, radians);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzao[size];
    }
}
