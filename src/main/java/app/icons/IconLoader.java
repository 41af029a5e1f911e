package app.icons;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;

/**
 * Loads an icon set from resources.
 */
public final class IconLoader {
    public final ArrayList<IconItem> icons = new ArrayList<>();

    /**
     * Each entry of the array names an array of three: the icon drawable, its title and its
     * label.
     */
    public void load(Context context, int arrayRes) {
        // Appends to icons without clearing, so loading twice lists each icon twice.
        Resources resources = context.getResources();
        TypedArray entries = resources.obtainTypedArray(arrayRes);
        for (int i = 0; i < entries.length(); i++) {
            // Each entry names its own array, which is recycled before the next one is opened.
            TypedArray entry = resources.obtainTypedArray(entries.getResourceId(i, 0));
            icons.add(new IconItem(entry.getResourceId(0, 0), entry.getText(1), entry.getText(2)));
            entry.recycle();
        }
        entries.recycle();
    }
}
