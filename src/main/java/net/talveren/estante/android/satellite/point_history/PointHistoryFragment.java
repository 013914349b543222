/*
 * Shows the point history as a list of dated sections. onActivityCreated installs the adapter,
 * shows the progress indicator, adds an empty-state text view and starts loader 0. When
 * PointHistoryLoader delivers data, onLoadFinished flattens each dated block into a header row
 * followed by its detail rows, hands the rows to PointHistoryListAdapter and hides the progress
 * indicator. API failures reach errorListener, which shows a network error dialog and also hides
 * the progress indicator. mLoader is set only in onCreateLoader, so loaderContentChanged must not
 * be called before the loader exists.
 */
package net.talveren.estante.android.satellite.point_history;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.BackPressedListener;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.point.PointHistoryData;
import net.talveren.estante.android.satellite.api.point.PointHistoryDataItem;

/**
 * ポイント履歴表示画面を表示するクラス
 */
public class PointHistoryFragment extends ListFragment
    implements BackPressedListener, LoaderManager.LoaderCallbacks<List<PointHistoryData>> {

    // タグ
    public static final String TAG = PointHistoryFragment.class.getName();

    /**
     * Null until onCreateLoader runs; loaderContentChanged dereferences it without a check.
     */
    private Loader<List<PointHistoryData>>   mLoader;
    private PointHistoryListAdapter   mAdapter;

    // API失敗時のリスナー
    private ApiErrorListener errorListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            Activity activity = getActivity();
            // The dialog is shown and the progress indicator hidden only when the host is a
            // SatelliteBaseActivity; with any other host, nothing happens on error.
            if (activity instanceof SatelliteBaseActivity) {
                SatelliteBaseActivity base = (SatelliteBaseActivity) activity;
                base.showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
                setListShown(true); // プログレス非表示
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new PointHistoryListAdapter(getContext());
        setListAdapter(mAdapter);
        // Shows the progress indicator in place of the list until onLoadFinished or the error
        // listener calls setListShown(true).
        setListShown(false);

        TextView emptyText = new TextView(getContext());
        emptyText.setTextSize(20);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText(getString(R.string.message_empty,
                getString(R.string.nav_point_history)));
        emptyText.setTextColor(ContextCompat.getColor(getContext(),R.color.text_color_light_black));
        ((ViewGroup) getListView().getParent()).addView(emptyText);
        getListView().setEmptyView(emptyText);

        // initLoader reuses an existing loader with id 0, so after recreation the loader's cached
        // list is delivered again instead of a new request being made.
        getLoaderManager().initLoader(0, null, this);
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int
     * , android.os.Bundle)
     */
    @Override
    public Loader<List<PointHistoryData>> onCreateLoader(int id,
            Bundle args) {
        mLoader = new PointHistoryLoader(getContext(), errorListener);
        return mLoader;
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android
     * .support.v4.content.Loader, java.lang.Object)
     */
    @Override
    public void onLoadFinished(Loader<List<PointHistoryData>> loader,
            List<PointHistoryData> pointHistoryDataList) {
        mAdapter.setData(transPointHistoryData(pointHistoryDataList));
        mAdapter.notifyDataSetChanged();

        // The list is revealed with an animation only when the fragment is resumed; otherwise it
        // is switched on without animation.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android
     * .support.v4.content.Loader)
     */
    @Override
    public void onLoaderReset(Loader<List<PointHistoryData>> loader) {
        // Clears the rows so the adapter keeps no data from the loader that is being reset.
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * ローダーデータ変更
     */
    public void loaderContentChanged() {
        // Asks the loader to treat its data as changed; this requires onCreateLoader to have
        // already run.
        mLoader.onContentChanged();
    }

    /**
     * Returning false means the fragment never consumes the back press, so the activity always
     * falls through to its default handling.
     */
    @Override
    public boolean onBackPressed() {
        // 戻る押下時の処理なし
        return false;
    }

    /**
     * ポイント履歴データをリスト用のデータに変換
     */
    private List<PointHistoryListItem> transPointHistoryData(
            List<PointHistoryData> pointHistoryDataList) {
        // Rows come out in server order, each block as one header followed by its items; for
        // example, blocks holding 2 items and 1 item become header, body, body, header, body,
        // which is 5 rows.
        List<PointHistoryListItem> listItems = new ArrayList<PointHistoryListItem>();

        for (final PointHistoryData block : pointHistoryDataList) {
            // ヘッダー
            listItems.add(new PointHistoryListItem() {
                {
                    // A header row carries only the date, and its non-empty point_date is what the
                    // adapter uses to recognize it as a header.
                    point_date = block.point_date;
                }
            });

            // 詳細
            for (final PointHistoryDataItem item : block.point_history) {
                listItems.add(new PointHistoryListItem() {
                    {
                        // ヘッダーではないため日付はnull
                        point_date = null;
                        action_name = item.action_name;
                        expected_points = item.expected_points;
                        points = item.points;
                        type = item.type;
                    }
                });
            }
        }

        return listItems;
    }
}
