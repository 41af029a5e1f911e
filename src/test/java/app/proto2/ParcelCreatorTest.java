package app.proto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.internal.vision.zzao;
import com.google.android.gms.internal.vision.zzk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import t1.SafeParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorTest {

    /**
     * An object header with no fields, so each array element and the boxed value read as present
     * but empty.
     */
    private static void emptyObject(Parcel parcel) {
        SafeParcelWriter.end(parcel, SafeParcelWriter.begin(parcel, 20293));
    }

    @Test
    public void readsArraysParcelablesAndValues() {
        Parcel parcel = Parcel.obtain();
        int object = SafeParcelWriter.begin(parcel, 20293);
        // Field 2 is an array: its count, then a 1 before each element.
        int array = SafeParcelWriter.begin(parcel, 2);
        parcel.writeInt(2);
        for (int i = 0; i < 2; i++) {
            parcel.writeInt(1);
            emptyObject(parcel);
        }
        SafeParcelWriter.end(parcel, array);
        int box = SafeParcelWriter.begin(parcel, 3);
        emptyObject(parcel);
        SafeParcelWriter.end(parcel, box);
        SafeParcelWriter.string(parcel, 5, "text");
        // A fixed 4-byte header, then the float itself as the raw value.
        SafeParcelWriter.fixed(parcel, 6, 4);
        parcel.writeFloat(0.75f);
        // Field 9 is unknown to the creator and must be skipped by its size, or field 8 after it
        // would be misread.
        SafeParcelWriter.string(parcel, 9, "unknown");
        SafeParcelWriter.fixed(parcel, 8, 4);
        parcel.writeInt(1);
        SafeParcelWriter.end(parcel, object);
        parcel.setDataPosition(0);

        zzao value = (zzao) new ParcelCreator().createFromParcel(parcel);

        assertEquals(2, value.field2.length);
        assertNotNull(value.field3);
        // Fields 4 and 7 were never written, so they keep their null defaults.
        assertNull(value.field4);
        assertEquals("text", value.field5);
        assertEquals(0.75f, value.field6, 0f);
        assertNull(value.field7);
        assertTrue(value.field8);
        // The reader must end exactly at the end of the data, having skipped the unknown field
        // too.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void zzkCreatorReadsItsIntAndBoolean() {
        Parcel parcel = Parcel.obtain();
        int object = SafeParcelWriter.begin(parcel, 20293);
        // Written in reverse order: fields are read by number, not by position.
        SafeParcelWriter.fixed(parcel, 3, 4);
        parcel.writeInt(1);
        SafeParcelWriter.fixed(parcel, 2, 4);
        parcel.writeInt(42);
        SafeParcelWriter.end(parcel, object);
        parcel.setDataPosition(0);

        zzk value = (zzk) new ZzkCreator().createFromParcel(parcel);

        assertEquals(42, value.field2);
        assertTrue(value.field3);
    }
}
