// Stand-in for the commit-content listener that AndroidX builds over a view (minified as h_2): the
// view whose receive-content path gets what a keyboard commits.
package androidx.appcompat.widget;

import android.view.View;

import inputcontent.CommitDelegate;

public final class h_2 implements CommitDelegate {
    public final View view;

    public h_2(View view) {
        this.view = view;
    }
}
