// Stand-in helper for the Play services parcel types whose fields nothing reads: a creator that
// reads a SafeParcel object through to its end and makes a new, empty instance.
package t1;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntFunction;
import java.util.function.Supplier;

public final class ObjectCreator<T> implements Parcelable.Creator<T> {
    private final Supplier<T> make;
    private final IntFunction<T[]> array;

    public ObjectCreator(Supplier<T> make, IntFunction<T[]> array) {
        this.make = make;
        this.array = array;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        parcel.setDataPosition(ParcelReader.validateObjectHeader(parcel));
        return make.get();
    }

    @Override
    public T[] newArray(int size) {
        return array.apply(size);
    }
}
