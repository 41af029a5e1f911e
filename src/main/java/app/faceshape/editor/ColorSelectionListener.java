package app.faceshape.editor;

/**
 * Applies a picked palette colour to the frame and redraws.
 */
public final class ColorSelectionListener implements com.android.colorpicker.ColorPickerSwatch.OnColorSelectedListener {
    public final ShapeTouchController owner;
    public final ShapePointsModel state;

    public ColorSelectionListener(final ShapeTouchController owner, final ShapePointsModel state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void onColorSelected(int color) {
        // The colour is stored as well as applied, so a reopened picker marks it as selected.
        state.tintColor = color;
        state.primaryDrawable.setTint(color);
        owner.invalidateView();
    }
}
