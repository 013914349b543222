/*
 * Shows notices in a list, loaded through a NoticeLoader and displayed by a NoticeListBaseAdapter.
 * onActivityCreated sets up the adapter, a progress state and an empty-state text, then starts
 * loader 0 with this fragment as callbacks, and onCreateLoader hands the loader the API error
 * listener. A successful load fills the adapter and reveals the list, while an API error shows a
 * network-error dialog and reveals the list as it is. Tapping a notice opens its URI in
 * WebViewActivity.
 */
package net.talveren.estante.android.satellite.notice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.talveren.estante.android.satellite.BackPressedListener;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.WebViewActivity;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.notice.NoticeData;

/*
 * お知らせ、画面。
 */
public class NoticeFragment extends ListFragment implements BackPressedListener,
    LoaderManager.LoaderCallbacks<List<NoticeData>> {

  public static final String TAG = NoticeFragment.class.getName();
  private NoticeListBaseAdapter mAdapter;
  private Loader<List<NoticeData>> mLoader;

  /**
   * Api関連のエラー情報リスナ。
   */
  private ApiErrorListener errorListener = new ApiErrorListener() {
    @Override
    public void onApiError(ApiErrorInfo apiErrorInfo) {
      // When the fragment is detached, getActivity returns null, which fails the instanceof test,
      // so neither the dialog nor setListShown runs.
      final Activity activity = getActivity();
      if (activity instanceof SatelliteBaseActivity) {
        ((SatelliteBaseActivity) activity).showOkDialog(
            SatelliteInterface.DLG_NETWORK_ERROR,
            null);
        // Clears the progress state set in onActivityCreated, so a failed load ends on the list or
        // its empty view.
        setListShown(true);
      }
    }
  };

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mAdapter = new NoticeListBaseAdapter(getActivity());
    setListAdapter(mAdapter);

    // Keeps the list behind the progress indicator until onLoadFinished or the error listener
    // calls setListShown(true).
    setListShown(false);

    TextView emptyView = new TextView(getActivity());
    emptyView.setTextSize(20);
    emptyView.setGravity(Gravity.CENTER);
    emptyView.setText(getString(R.string.message_empty, getString(R.string.action_notice)));
    emptyView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_light_black));
    ((ViewGroup) getListView().getParent()).addView(emptyView);
    // The empty view was added to the list's parent so it takes part in layout; setEmptyView then
    // swaps it in whenever the adapter count is zero.
    getListView().setEmptyView(emptyView);

    // initLoader reuses an existing loader with id 0 after recreation instead of creating a new
    // one, so NoticeLoader can hand back its cached notices.
    getLoaderManager().initLoader(0, null, this);
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {

    final ListAdapter adapter = l.getAdapter();
    if (adapter != null) {
      NoticeData data = (NoticeData) adapter.getItem(position);
      // M-02
      if (data != null) {
        WebViewActivity.show(getActivity(), data.title, data.notice_uri, "M-02", true);
      }
    }
  }

  /**
   * onCreateLoader.
   *
   * @param id ローダのID。
   * @param args 任意の引数。
   * @return ローダ。
   */
  @Override
  public Loader<List<NoticeData>> onCreateLoader(int id, Bundle args) {
    mLoader = new NoticeLoader(getActivity(), errorListener);
    return mLoader;
  }

  /**
   * onLoadFinished.
   * @param loader ローダ。
   * @param noticeDataList 通知のリスト。
   */
  @Override
  public void onLoadFinished(Loader<List<NoticeData>> loader, List<NoticeData> noticeDataList) {
    mAdapter.setData(noticeDataList);
    mAdapter.notifyDataSetChanged();
    // Animates the reveal only while resumed; before that the list appears without animation.
    if (isResumed()) {
      setListShown(true);
    } else {
      setListShownNoAnimation(true);
    }
  }

  /**
   * onLoaderReset.
   * @param loader ローダ。
   */
  @Override
  public void onLoaderReset(Loader<List<NoticeData>> loader) {
    mAdapter.setData(null);
    mAdapter.notifyDataSetChanged();
  }

  public void loaderContentChanged() {
    // mLoader is assigned only in onCreateLoader, so this must be called after the loader exists;
    // on a started loader it forces a reload that drops the cached list.
    mLoader.onContentChanged();
  }

  /**
   * 戻る（ハードウェア）ボタン押下の処理。
   */
  @Override
  public boolean onBackPressed() {
    // 何もせずにActivityに処理させる
    return false;
  }
}
