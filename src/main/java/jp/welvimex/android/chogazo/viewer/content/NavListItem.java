/*
 * Table-of-contents item: a title and the single-page index it points to.
 */
package jp.welvimex.android.chogazo.viewer.content;

public interface NavListItem {
    public abstract String getTitle();

    public abstract int getSinglePageIndex();
}
