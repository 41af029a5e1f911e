package auth.signin;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import t1.SafeParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class OptionsExtensionCreatorTest {

    @Test
    public void readsTheFieldsThatWereWritten() {
        Bundle bundle = new Bundle();
        bundle.putString("scope", "email");
        Parcel parcel = Parcel.obtain();
        int object = SafeParcelWriter.begin(parcel, 20293);
        // Fields 1 and 2 are 4-byte ints, each a fixed header followed by the raw value.
        SafeParcelWriter.fixed(parcel, 1, 4);
        parcel.writeInt(1);
        SafeParcelWriter.fixed(parcel, 2, 4);
        parcel.writeInt(3);
        // The bundle's length is not known ahead, so begin reserves the size and end fills it in.
        int field = SafeParcelWriter.begin(parcel, 3);
        parcel.writeBundle(bundle);
        SafeParcelWriter.end(parcel, field);
        SafeParcelWriter.end(parcel, object);
        // Rewinds to the start so the creator reads from the object header.
        parcel.setDataPosition(0);

        GoogleSignInOptionsExtensionParcelable options =
                (GoogleSignInOptionsExtensionParcelable) new OptionsExtensionCreator().createFromParcel(parcel);

        assertEquals(1, options.field1);
        assertEquals(3, options.field2);
        assertEquals("email", options.bundle.getString("scope"));
        parcel.recycle();
    }
}
