/*
 * Applies a color chosen in the picker to one shape: it stores the color on the model so the
 * picker can preselect it next time, tints the primary drawable and redraws through the
 * controller.
 */
package app.faceshape.editor;

public final class ColorSelectionListener implements com.android.colorpicker.ColorPickerSwatch.OnColorSelectedListener {
    public final ShapeTouchController owner;
    public final ShapePointsModel frame;

    public ColorSelectionListener(final ShapeTouchController owner, final ShapePointsModel frame) {
        this.owner = owner;
        this.frame = frame;
    }

    @Override
    public void onColorSelected(int color) {
        frame.tintColor = color;
        frame.primaryDrawable.setTint(color);
        owner.invalidateView();
    }
}
