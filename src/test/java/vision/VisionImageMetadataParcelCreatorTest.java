package vision;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.mlkit.vision.common.internal.VisionImageMetadataParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import t1.SafeParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class VisionImageMetadataParcelCreatorTest {

    @Test
    public void readsEachFieldByItsIdAndSkipsUnknownOnes() {
        Parcel parcel = Parcel.obtain();
        // This starts the object header; its size is filled in by the end call below.
        int object = SafeParcelWriter.begin(parcel, 20293);
        // The fields are written out of id order, so the creator has to match them by id, not by
        // position.
        SafeParcelWriter.fixed(parcel, 5, 4);
        parcel.writeInt(90);
        SafeParcelWriter.fixed(parcel, 4, 8);
        parcel.writeLong(123456789L);
        // Id 7 is not a field of the metadata; the reader has to skip it by its stored size.
        SafeParcelWriter.string(parcel, 7, "unknown");
        SafeParcelWriter.fixed(parcel, 1, 4);
        parcel.writeInt(640);
        SafeParcelWriter.fixed(parcel, 2, 4);
        parcel.writeInt(480);
        SafeParcelWriter.fixed(parcel, 3, 4);
        parcel.writeInt(17);
        SafeParcelWriter.end(parcel, object);
        // This rewinds the parcel so the creator reads from the object header.
        parcel.setDataPosition(0);

        VisionImageMetadataParcel metadata =
                (VisionImageMetadataParcel) new VisionImageMetadataParcelCreator().createFromParcel(parcel);

        assertEquals(640, metadata.field1);
        assertEquals(480, metadata.field2);
        assertEquals(17, metadata.field3);
        assertEquals(123456789L, metadata.field4);
        assertEquals(90, metadata.field5);
        // Reading has to stop exactly at the object's end, past the skipped field too.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }
}
