/*
 * Holds a view, and its cleanUp removes the view's click, touch and key listeners. A null view is
 * skipped.
 */
package net.talveren.estante.android.satellite.util.ViewResourceCleaner;

import android.view.View;

public class ViewRecourceCleaner {
    protected View mView;

    public ViewRecourceCleaner(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    public void cleanUp() {
        if (mView != null) {
            mView.setOnClickListener(null);
            mView.setOnTouchListener(null);
            mView.setOnKeyListener(null);
        }
    }
}
