/*
 * Holds a cursor adapter's layout id, stored as both layoutId and resourceId, with an inflater
 * taken from the context; it starts with no cursor and auto-requery on.
 */
package h0;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class CursorAdapterBase extends CursorAdapter {
    public int layoutId;
    public int resourceId;
    public LayoutInflater inflater;

    @Deprecated
    public CursorAdapterBase(Context context, int layout) {
        super(context, null, true);
        this.layoutId = layout;
        resourceId = layout;
        inflater = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
    }
}
