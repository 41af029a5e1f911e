/*
 * Mutable integer width and height, printed by toString as width, "x", height, for example
 * "200x100".
 */
package app.drawing;

public final class Size {
    public int width;
    public int height;

    public Size()
    {
        // The no-argument constructor gives 0x0, unlike Size(int), which gives 1x1.
        width = 0;
        height = 0;
    }

    // the argument is ignored; this creates a 1x1 size
    public Size(int unit) {
        this.width = 1;
        this.height = 1;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.width);
        builder.append("x");
        builder.append(this.height);
        return builder.toString();
    }
}
