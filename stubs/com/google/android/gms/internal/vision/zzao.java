// Stand-in for a Play services vision parcel: the values its creator (app.proto2.ParcelCreator)
// reads, each named after its SafeParcel field id, in the creator's constructor order.
package com.google.android.gms.internal.vision;

public class zzao {
    public final zzal[] field2;
    public final zzab field3;
    public final zzab field4;
    public final String field5;
    public final float field6;
    public final String field7;
    public final boolean field8;

    public zzao(zzal[] field2, zzab field3, zzab field4, String field5, float field6, String field7, boolean field8) {
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
    }
}
