/*
 * Collects cleaners by their view's id, so views can be looked up by resource id and all released
 * together. cleanUp runs each cleaner's cleanUp and then empties the map.
 */
package net.talveren.estante.android.satellite.util.ViewResourceCleaner;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewResouceManager {
    protected Context mContext;
    protected HashMap<Integer, ViewRecourceCleaner> mTargets;

    public ViewResouceManager(Context context) {
        mContext = context;
        mTargets = new HashMap<>();
    }

    public void add(ViewRecourceCleaner viewRecourceCleaner) {
        // Keyed by getId(). A later view with the same id replaces the earlier cleaner, which then
        // is never cleaned, and that includes views without an id (View.NO_ID). A cleaner whose
        // view is null throws here.
        mTargets.put(Integer.valueOf(viewRecourceCleaner.mView.getId()), viewRecourceCleaner);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int resourceId) {
        ViewRecourceCleaner cleaner = mTargets.get(Integer.valueOf(resourceId));
        // The cast is unchecked. Asking for the wrong T makes the ClassCastException appear at the
        // caller's assignment.
        return (cleaner == null)? null: (T) cleaner.mView;
    }

    public ViewRecourceCleaner getViewResourceCleaner(int resourceId) {
        return mTargets.get(Integer.valueOf(resourceId));
    }

    public void cleanUp() {
        for (Map.Entry<Integer, ViewRecourceCleaner> entry: mTargets.entrySet()) {
            ViewRecourceCleaner value = entry.getValue();
            value.cleanUp();
            // Setting the value of an existing key is not a structural change, so the loop goes on
            // without ConcurrentModificationException. clear() then removes all entries.
            mTargets.put(entry.getKey(), null);
        }
        mTargets.clear();
    }
}
