/*
 * Table-of-contents entry pairing a title with a single-page index; NavListAdapter casts every
 * item to this type and shows the index plus one.
 */
package jp.welvimex.android.chogazo.viewer.adapter;

import jp.welvimex.android.chogazo.viewer.content.NavListItem;

public class NavInfo implements NavListItem {
    private String title;
    private int singlePageIndex;

    public NavInfo(String title, int singlePageIndex) {
        this.title = title;
        this.singlePageIndex = singlePageIndex;
    }

    public int getSinglePageIndex() {
        return singlePageIndex;
    }

    public String getTitle() {
        return title;
    }
}
