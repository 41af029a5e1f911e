// Stand-in for AppCompat's SuggestionsAdapter (minified as b0_2, package-private in the library):
// the cursor adapter of a search view, whose rows are the suggestions that the searchable's
// provider gives for the typed query.
package androidx.appcompat.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import h0.CursorAdapterBase;
import h0.CursorFilter;

public class b0_2 extends CursorAdapterBase implements CursorFilter.CursorFilterOwner {
    /** The search view. */
    public final View searchView;
    /** The searchable whose provider gives the suggestions. */
    public final SearchableInfo searchable;

    public b0_2(Context context, View searchView, SearchableInfo searchable) {
        super(context, android.R.layout.simple_list_item_1);
        this.searchView = searchView;
        this.searchable = searchable;
    }

    /** Queries the suggestions provider: content://authority[/path]/search_suggest_query[/query]. */
    public Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query) {
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(searchable.getSuggestAuthority());
        if (searchable.getSuggestPath() != null) {
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] args = null;
        if (selection != null) {
            args = new String[] {query};
        } else {
            uri.appendPath(query);
        }
        // This stub never appends a limit query parameter; AppCompat adds one when a positive
        // limit is given.
        return mContext.getContentResolver().query(uri.build(), null, selection, args, null);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        int column = cursor == null ? -1 : cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
        return column < 0 ? null : cursor.getString(column);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // This stub binds only the first text line; AppCompat also binds the second line and the
        // icons.
        int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
        ((TextView) view.findViewById(android.R.id.text1)).setText(column < 0 ? null : cursor.getString(column));
    }
}
