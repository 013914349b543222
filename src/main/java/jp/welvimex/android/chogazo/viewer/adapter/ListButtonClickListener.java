/*
 * Click handler for a bookmark row's edit button; it keeps the row view and position it was bound
 * with and passes both to the adapter's activity when clicked.
 */
package jp.welvimex.android.chogazo.viewer.adapter;

import android.view.View;

final class ListButtonClickListener implements View.OnClickListener {
    private BookmarkListAdapter adapter;
    private int position;
    private View row;

    ListButtonClickListener(BookmarkListAdapter adapter, View row, int position) {
        this.adapter = adapter;
        this.row = row;
        this.position = position;
    }

    public final void onClick(View view) {
        adapter.activity.onListButtonClick(row, position);
    }
}
