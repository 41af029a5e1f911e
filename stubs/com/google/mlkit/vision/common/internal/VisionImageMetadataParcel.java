// Stand-in for ML Kit's VisionImageMetadataParcel (an image's metadata sent to Play services):
// the values its creator reads, each named after its SafeParcel field id.
package com.google.mlkit.vision.common.internal;

public class VisionImageMetadataParcel {
    public final int field1;
    public final int field2;
    public final int field3;
    public final long field4;
    public final int field5;

    public VisionImageMetadataParcel(int field1, int field2, int field3, long field4, int field5) {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
    }
}
