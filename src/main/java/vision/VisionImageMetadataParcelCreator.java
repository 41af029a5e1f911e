/*
 * Rebuilds a VisionImageMetadataParcel from a parcel written as a bounded object. Tagged fields
 * are read until the object's end position, the five known ones are kept and passed to the
 * constructor, and any field that is absent stays 0.
 */
package vision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.mlkit.vision.common.internal.VisionImageMetadataParcel;

public final class VisionImageMetadataParcelCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(int size) {
      return new VisionImageMetadataParcel[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = t1.ParcelReader.validateObjectHeader(parcel);
      long timestampMillis = 0L;
      int height = 0;
      int width = 0;
      int rotation = 0;
      int format = 0;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // The cast keeps the low 16 bits of the header as the field id; fields may come in any
         // order, and a repeated id overwrites the earlier value.
         switch ((char)header) {
            case 1:
               format = t1.ParcelReader.readInt(header, parcel);
               break;
            case 2:
               height = t1.ParcelReader.readInt(header, parcel);
               break;
            case 3:
               rotation = t1.ParcelReader.readInt(header, parcel);
               break;
            case 4:
               timestampMillis = t1.ParcelReader.readLong(header, parcel);
               break;
            case 5:
               width = t1.ParcelReader.readInt(header, parcel);
               break;
            default:
               // Unknown ids are skipped, not rejected, so newer writers with extra fields can
               // still be read.
               t1.ParcelReader.skipUnknownField(header, parcel);
         }
      }

      t1.ParcelReader.ensureAtEnd(end, parcel);
      return new VisionImageMetadataParcel(format, height, rotation, timestampMillis, width);
   }
}
