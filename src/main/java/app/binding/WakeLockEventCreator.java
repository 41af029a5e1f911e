/*
 * Rebuilds a WakeLockEvent from a Parcel in the field-tagged layout that ParcelReader reads.
 * validateObjectHeader gives the position where this object ends, and the loop reads one header
 * per field until it reaches that position. Unknown ids are skipped, and fields that never appear
 * keep their defaults of null, 0 or false. ensureAtEnd then checks the final position against the
 * end.
 */
package app.binding;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

import t1.ParcelReader;

public final class WakeLockEventCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // end is an absolute data position, so the loop compares it with dataPosition directly.
    int end = ParcelReader.validateObjectHeader(parcel);
    String field4 = null;
    ArrayList<String> field6 = null;
    String field10 = null;
    String field12 = null;
    String field13 = null;
    long field2 = 0L;
    long field8 = 0L;
    long field16 = 0L;
    int field14 = 0;
    int field1 = 0;
    int field11 = 0;
    String field17 = null;
    float field15 = 0;
    int field5 = 0;
    boolean field18 = false;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      int fieldSize;
      int start;
      // The char cast keeps the low 16 bits of the header as the field id; the whole header goes
      // to ParcelReader, which derives the field size from it.
      switch ((char)header)
      {
      default: 
        // Skipping by the declared size keeps the reader aligned, and ids 3, 7 and 9 have no case,
        // so they land here as well.
        ParcelReader.skipUnknownField(header, parcel);
        break;
      case '\001': 
        field1 = ParcelReader.readInt(header, parcel);
        break;
      case '\002': 
        field2 = ParcelReader.readLong(header, parcel);
        break;
      case '\004': 
        field4 = ParcelReader.createString(header, parcel);
        break;
      case '\005': 
        field5 = ParcelReader.readInt(header, parcel);
        break;
      case '\006': 
        // The string list is read inline: a size of 0 yields null, and otherwise the position is
        // set to start plus fieldSize, so bytes left inside the field are passed over.
        fieldSize = ParcelReader.readSize(header, parcel);
        start = parcel.dataPosition();
        if (fieldSize != 0)
        {
          field6 = parcel.createStringArrayList();
          parcel.setDataPosition(start + fieldSize);
        }
        else
        {
          field6 = null;
        }
        break;
      case '\b': 
        field8 = ParcelReader.readLong(header, parcel);
        break;
      case '\n': 
        field10 = ParcelReader.createString(header, parcel);
        break;
      case '\013': 
        field11 = ParcelReader.readInt(header, parcel);
        break;
      case '\f': 
        field12 = ParcelReader.createString(header, parcel);
        break;
      case '\r': 
        field13 = ParcelReader.createString(header, parcel);
        break;
      case '\016': 
        field14 = ParcelReader.readInt(header, parcel);
        break;
      case '\017': 
        field15 = ParcelReader.readFloat(header, parcel);
        break;
      case '\020': 
        field16 = ParcelReader.readLong(header, parcel);
        break;
      case '\021': 
        field17 = ParcelReader.createString(header, parcel);
        break;
      case '\022': 
        field18 = ParcelReader.readBoolean(header, parcel);
      }
    }
    ParcelReader.ensureAtEnd(end, parcel);
    // The argument order differs from the id order (field11 comes third, field12 seventh), and it
    // must stay in step with WakeLockEvent's constructor.
    return new WakeLockEvent(field1, field2, field11, field4, field5, field6, field12, field8, field14, field10, field13, field15, field16, field17, field18);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new WakeLockEvent[size];
  }
}
