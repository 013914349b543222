/*
 * Shows the inherited point history view inside a wrapper layout that adds a toolbar with a back
 * arrow. onCreateView inflates the wrapper, lets PointHistoryFragment build its own view, and
 * places that view into the placeholder. Both the toolbar arrow and the back key call
 * backToPointFragment, which asks MainActivity to show the point screen.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.point_history.PointHistoryFragment;

public class PointHistoryForTopFragment extends PointHistoryFragment {
    public static final String TAG = PointHistoryForTopFragment.class.getName();

    protected Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // PointHistory画面をPointFragment上に表示するためのレイアウトを取得。
        View view = inflater.inflate(R.layout.fragment_point_history_for_top, container, false);
        ViewGroup placeholderForFragment = (ViewGroup) view.findViewById(R.id.placeholder_for_fragment);

        // PointHistoryFragmentのViewを取得
        View pointHistoryView = super.onCreateView(inflater, container, savedInstanceState);

        // placeHolderにPointHistoryFragmentのViewを表示
        placeholderForFragment.addView(pointHistoryView);

        // Toolbarの設定
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setBackground(getResources().getDrawable(R.drawable.head_bg));
        mToolbar.setTitle(getString(R.string.nav_point_history));
        mToolbar.setNavigationIcon(R.mipmap.ic_toolbar_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPointFragment();
            }
        });
        return view;
    }

    @Override
    public boolean onBackPressed() {
        backToPointFragment();
        // Always returns true, including when the Activity is not MainActivity and nothing
        // changes.
        return true;
    }

    // MainActivityでPointFragmentを表示して戻る
    protected void backToPointFragment() {
        Activity activity = getActivity();
        // Outside MainActivity, or once the fragment is detached, this does nothing.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).showPointFragment();
        }
    }
}
