// Stand-in for the AOSP colour picker's palette (see ColorPickerDialog): the members that the app calls.
package com.android.colorpicker;

import android.content.Context;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * A table of colour swatches, a fixed number to a row.
 */
public class ColorPickerPalette extends TableLayout {
    public final int columns;
    public final int swatchSize;
    public final int margin;
    public final ColorPickerSwatch.OnColorSelectedListener listener;

    public ColorPickerPalette(Context context, int columns, int size, ColorPickerSwatch.OnColorSelectedListener listener) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        this.columns = columns;
        this.swatchSize = (int) ((size == 1 ? 64 : 48) * density);
        this.margin = (int) (4 * density);
        this.listener = listener;
    }

    /** Lays out one swatch per colour; the selected colour's swatch is marked. */
    public void drawPalette(int selectedColor, String[] descriptions, int[] colors) {
        removeAllViews();
        TableRow row = null;
        for (int k = 0; k < colors.length; k++) {
            if (k % columns == 0) {
                row = new TableRow(getContext());
                addView(row);
            }
            ColorPickerSwatch swatch = new ColorPickerSwatch(getContext(), colors[k], colors[k] == selectedColor, listener);
            if (descriptions != null && k < descriptions.length) {
                swatch.setContentDescription(descriptions[k]);
            }
            TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }
    }
}
