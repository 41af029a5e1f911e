// Stand-in for Play services' GoogleSignInOptionsExtensionParcelable: the values its parcel creator
// reads (fields 1, 2 and 3 of its SafeParcel).
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

public class GoogleSignInOptionsExtensionParcelable {
    public final int field1;
    public final int field2;
    public final Bundle bundle;

    public GoogleSignInOptionsExtensionParcelable(int field1, int field2, Bundle bundle) {
        this.field1 = field1;
        this.field2 = field2;
        this.bundle = bundle;
    }
}
