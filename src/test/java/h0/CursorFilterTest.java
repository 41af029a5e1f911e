package h0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.b0_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CursorFilterTest {

    @Test
    public void runsTheQueryWhileTheViewShowsAndPublishesTheCursor() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // a search view in a shown window (Robolectric leaves its windows' visibility at GONE)
        View searchView = new View(context) {
            @Override
            public int getWindowVisibility() {
                return View.VISIBLE;
            }
        };
        // CursorAdapter needs an _id column; the query column feeds convertResultToString.
        MatrixCursor rows = new MatrixCursor(new String[] {"_id", SearchManager.SUGGEST_COLUMN_QUERY});
        rows.addRow(new Object[] {1, "oval"});
        List<String> queries = new ArrayList<>();
        b0_2 adapter = new b0_2(context, searchView, null) {
            @Override
            public Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query) {
                queries.add(query);
                return rows;
            }
        };
        CursorFilter filter = new CursorFilter(adapter);

        // A null constraint runs the query with "", as the recorded queries show.
        assertEquals(1, filterAndWait(filter, null));
        assertSame(rows, adapter.getCursor());
        rows.moveToFirst();
        assertEquals("oval", filter.convertResultToString(rows));

        // a hidden search view runs no query and keeps the cursor it has
        searchView.setVisibility(View.GONE);
        // Nothing is published for a hidden view, so the count is 0 and the adapter keeps its old
        // cursor.
        assertEquals(0, filterAndWait(filter, "o"));
        assertSame(rows, adapter.getCursor());
        assertEquals(List.of(""), queries);
    }

    /** Filters on the filter's own thread and returns the count once the result is published. */
    private static int filterAndWait(Filter filter, String constraint) throws InterruptedException {
        // -1 marks that no result has been published yet, since a real count is never negative.
        int[] count = {-1};
        filter.filter(constraint, found -> count[0] = found);
        // Waits up to 500 * 10 ms = 5 s. The result is delivered on the main looper, so it must be
        // idled on each pass.
        for (int i = 0; i < 500 && count[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stays -1 if nothing was published in time.
        return count[0];
    }
}
