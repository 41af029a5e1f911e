/*
 * Filters search suggestions for an owner that is cast to b0_2. performFiltering asks the owner
 * for suggestions for the constraint text while its searchView is visible, and packs the cursor
 * and its count into FilterResults. publishResults hands a new cursor to the owner's changeCursor,
 * and convertResultToString lets the owner turn a cursor into text.
 */
package h0;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.b0_2;
import androidx.cursoradapter.widget.CursorAdapter;

public final class CursorFilter extends Filter {
    public CursorFilterOwner adapter;

    public interface CursorFilterOwner {
    }

    public CursorFilter(CursorFilterOwner owner) {
        adapter = owner;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        return ((b0_2) adapter).convertToString((Cursor) resultValue);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        b0_2 owner = (b0_2) adapter;
        // A null constraint is queried as the empty string.
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor = null;
        // Only query while the owning view is shown
        if (owner.searchView.getVisibility() == View.VISIBLE && owner.searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = owner.getSearchManagerSuggestions(owner.searchable, query);
                if (cursor != null) {
                    // getCount() is called inside the try, so a RuntimeException it throws is
                    // caught and becomes an empty result.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                cursor = null;
            }
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = ((CursorAdapter) adapter).getCursor();

        // Only a non-null cursor different from the current one is swapped in; an empty result
        // leaves the old cursor displayed.
        if (results.values != null && results.values != oldCursor) {
            ((b0_2) adapter).changeCursor((Cursor) results.values);
        }
    }

}
