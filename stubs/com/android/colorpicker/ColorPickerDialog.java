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
    public int[] b;
    /** Their descriptions, or null. */
    public String[] c;
    /** The selected colour. */
    public int d;
    /** The palette, made with the dialog. */
    public ColorPickerPalette g;
    /** Told the colour picked. */
    public ColorPickerSwatch.OnColorSelectedListener i;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        g = new ColorPickerPalette(getActivity(), args.getInt("columns"), args.getInt("size"), this);
        g.a(d, c, b);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title_id"))
                .setView(g)
                .create();
    }

    @Override
    public void a(int color) {
        d = color;
        if (i != null) {
            i.a(color);
        }
        dismiss();
    }
}
