package com.velvovik.vtplib.guihelper.grid;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.IconGridAdapter;
import app.icons.IconLoader;

/**
 * A title over a grid of icons (the owner sets the grid's layout manager and IconGridAdapter).
 */
public class GridCustomLayout extends LinearLayout {

    public Context activityContext;
    public Context context;
    public IconLoader iconSet;
    public TextView titleView;
    public RecyclerView recyclerView;

    public GridCustomLayout(Context ctx) {
        super(ctx);
        activityContext = ctx;
        context = ctx;
        setOrientation(VERTICAL);
        // 16 dp in pixels: density 2.0 gives 32 px, and the cast drops any fraction, so density
        // 1.5 gives 24.
        int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
        titleView = new TextView(ctx);
        titleView.setGravity(Gravity.CENTER);
        // A plain number here is taken in sp, so the title follows the user's font scale.
        titleView.setTextSize(20);
        titleView.setPadding(pad, pad, pad, pad);
        // Added first, so the title sits above the grid in this vertical layout.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(ctx);
        // The grid has no layout manager or adapter yet; the owner must set both before the
        // setters below, which cast the adapter to IconGridAdapter.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Selects the icons named by these string ids (null selects none). */
    public void setSelectedItems(int[] stringIds) {
        ((IconGridAdapter) recyclerView.getAdapter()).setSelectedItems(stringIds);
    }

    /** The listener gets each tapped cell's view, a child of the grid. */
    public void setOnGridItemClickListener(OnClickListener listener) {
        ((IconGridAdapter) recyclerView.getAdapter()).listener = listener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
