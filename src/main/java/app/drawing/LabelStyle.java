package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;

import a1.UiUtils;

/**
 * Text label between the points at two indices, above (side 1) or below (side 2) the line between
 * them; the paint is white, bold and anti-aliased with a black shadow.
 */
public final class LabelStyle {
    public int startIndex = 0;
    public int endIndex = 0;
    public int side = 1;
    public String text = "";
    public Paint paint;
    public float padding = 4.0F;
    public boolean visible = true;
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(UiUtils.dpToPx(12.0F));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFakeBoldText(true);
        paint.setShadowLayer(3.0F, 2.0F, 2.0F, Color.BLACK);
    }

    public LabelStyle(int startIndex, int endIndex, String text, int side) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.text = text;
        this.side = side;
    }

    public LabelStyle()
    {
    }

}
