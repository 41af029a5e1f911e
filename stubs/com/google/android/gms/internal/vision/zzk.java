// Stand-in for a Play services vision parcel: the values its creator (app.proto2.ZzkCreator)
// reads, each named after its SafeParcel field id.
package com.google.android.gms.internal.vision;

public class zzk {
    public final int field2;
    public final boolean field3;

    public zzk(int field2, boolean field3) {
        this.field2 = field2;
        this.field3 = field3;
    }
}
