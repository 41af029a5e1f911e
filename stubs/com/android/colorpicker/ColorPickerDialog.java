// Stand-in for the AOSP colour picker dialog, which no served artifact holds: the members that
// the app calls, under the names it uses, showing a palette and reporting the colour picked.
package com.android.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Colour picker dialog. Arguments: "title_id" (string id), "columns" (swatches a row), "size"
 * (1 large swatches, else small). The caller fills the colours, the selected one and the listener.
 */
public class ColorPickerDialog extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {
    /** The colours offered. */
    public int[] colors;
    /** Their descriptions, or null. */
    public String[] colorDescriptions;
    /** The selected colour. */
    public int selectedColor;
    /** The palette, made with the dialog. */
    public ColorPickerPalette palette;
    /** Told the colour picked. */
    public ColorPickerSwatch.OnColorSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        palette = new ColorPickerPalette(getActivity(), args.getInt("columns"), args.getInt("size"), this);
        palette.drawPalette(selectedColor, colorDescriptions, colors);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title_id"))
                .setView(palette)
                .create();
    }

    @Override
    public void onColorSelected(int color) {
        selectedColor = color;
        if (listener != null) {
            listener.onColorSelected(color);
        }
        dismiss();
    }
}
