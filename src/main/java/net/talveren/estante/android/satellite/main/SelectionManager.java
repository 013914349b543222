/*
 * Tracks views in the order they were added, so a view's index matches a ListView position, and
 * moves the selected state among them. Selection is stored only in each view's own selected flag;
 * the getters scan the list in order and report the first selected view or its index.
 */
package net.talveren.estante.android.satellite.main;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link View}の選択状態を管理する.
 */
public class SelectionManager {

    /** 管理するViewを格納するリスト. */
    protected List<View> mViewList;

    /** コンストラクタ. */
    public SelectionManager() {
        mViewList = new ArrayList<View>();
    }

    /**
     * 格納しているViewを全てクリアする.
     */
    public void clear() {
        mViewList.clear();
    }

    /**
     * Viewを格納する.
     * 
     * @param v 格納するView
     */
    public void addView(final View v) {
        mViewList.add(v);
    }

    /**
     * {@link ListView}の状態に合わせて{@link View}の選択状態を変更する.
     * 
     * @param position {@link ListView}の選択状態.
     * @return 選択なし、または指定位置のViewが存在すればtrueを返す
     */
    public boolean setSelected(final int position) {
        // Every view is deselected first, so even a failed call leaves nothing selected; with
        // three views and position 5, all end up unselected and false is returned.
        boolean ret = false;
        for (View view : mViewList) {
            view.setSelected(false);
        }

        if (position == ListView.INVALID_POSITION) {
            // 選択なし
            ret = true;

        } else if (position >= mViewList.size()) {
            // 選択されたindexに対応するViewが存在しない

        } else {
            // Viewを選択状態に
            mViewList.get(position).setSelected(true);
            ret = true;
        }

        return ret;
    }

    /**
     * 選択されるViewを指定する.
     * 
     * @param v 選択するView
     */
    public void setSelected(final View v) {
        for (View view : mViewList) {
            // A view that isn't in the list deselects every one.
            view.setSelected(view.equals(v));
        }
    }

    /**
     * IDから選択されるViewを指定する.
     * 
     * @param id 選択させるViewのId
     */
    public void setSelectedById(final int id) {
        for (View view : mViewList) {
            // Views that share the id all become selected; getSelectedView then returns the first
            // of them.
            view.setSelected(view.getId() == id);
        }
    }


    /**
     * 選択されているViewを返す.
     * 
     * @return 選択されているViewを返す.<br>
     *         選択されているViewが存在しなければnullを返す.
     */
    public View getSelectedView() {
        View selectedView = null;
        for (View view : mViewList) {
            if (view.isSelected()) {
                selectedView = view;
                break;
            }
        }
        return selectedView;
    }

    /**
     * 選択されているViewのindexを返す.
     * 
     * @return 選択されているViewのindexを返す.<br>
     *         選択されているViewが存在しなければ-1を返す.
     */
    public int getSelectedIndex() {
        // -1 equals ListView.INVALID_POSITION, so the result can be passed straight back to
        // setSelected(int).
        int index = -1;
        for (int i = 0; i < mViewList.size(); i++) {
            View view = mViewList.get(i);
            if (view.isSelected()) {
                index = i;
                break;
            }
        }
        return index;
    }
}
