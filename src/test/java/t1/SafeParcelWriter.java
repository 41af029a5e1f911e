package t1;

import android.os.Parcel;

/** Writes the SafeParcel layout that ParcelReader reads, for the parcel creator tests. */
public final class SafeParcelWriter {
    private SafeParcelWriter() {
    }

    /** Starts an object (id 20293) or a variable-size field; the size is filled in by end. */
    public static int begin(Parcel parcel, int id) {
        // The high 16 bits 0xFFFF mark that a separate size int follows; the low 16 bits hold the
        // id.
        parcel.writeInt(0xFFFF0000 | id);
        // A placeholder size; end overwrites it once the field's length is known.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // The size int sits 4 bytes before start, where begin left the placeholder.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void fixed(Parcel parcel, int id, int size) {
        // The size goes in the high 16 bits and the id in the low 16. For example, fixed(p, 5, 4)
        // writes 0x00040005.
        parcel.writeInt(size << 16 | id);
    }

    public static void string(Parcel parcel, int id, String value) {
        int start = begin(parcel, id);
        parcel.writeString(value);
        end(parcel, start);
    }
}
