package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import t1.SafeParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class WakeLockEventCreatorTest {

    @Test
    public void readsTheFieldsThatWereWrittenAndSkipsUnknownOnes() {
        Parcel parcel = Parcel.obtain();
        int object = SafeParcelWriter.begin(parcel, 20293);
        // Each fixed() header gives the field id and its byte size: 4 for an int or float, 8 for a
        // long.
        SafeParcelWriter.fixed(parcel, 1, 4);
        parcel.writeInt(2);
        SafeParcelWriter.fixed(parcel, 2, 8);
        parcel.writeLong(1234L);
        SafeParcelWriter.string(parcel, 4, "lock");
        // Field 3 is written but never asserted; the creator must skip it and go on reading.
        SafeParcelWriter.string(parcel, 3, "unknown");
        // A variable-length field is framed by begin and end, the same way the whole object is.
        int list = SafeParcelWriter.begin(parcel, 6);
        parcel.writeStringList(Arrays.asList("p1", "p2"));
        SafeParcelWriter.end(parcel, list);
        SafeParcelWriter.fixed(parcel, 11, 4);
        parcel.writeInt(7);
        SafeParcelWriter.fixed(parcel, 15, 4);
        parcel.writeFloat(0.5f);
        SafeParcelWriter.fixed(parcel, 18, 4);
        // Written as the int 1 and read back as true.
        parcel.writeInt(1);
        SafeParcelWriter.end(parcel, object);
        parcel.setDataPosition(0);

        WakeLockEvent event = (WakeLockEvent) new WakeLockEventCreator().createFromParcel(parcel);

        assertEquals(2, event.field1);
        assertEquals(1234L, event.field2);
        assertEquals("lock", event.field4);
        assertEquals(Arrays.asList("p1", "p2"), event.field6);
        assertEquals(7, event.field11);
        assertEquals(0.5f, event.field15, 0f);
        assertTrue(event.field18);
        // Stopping exactly at the data size shows every field was consumed, the unknown one
        // included.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }
}
