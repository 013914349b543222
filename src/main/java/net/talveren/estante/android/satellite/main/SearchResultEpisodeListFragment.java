/*
 * Shows the episodes whose sort orders arrive in the fragment arguments under "sortOrderList",
 * loaded from the episode table into a list with a count label above it. Tapping a row opens the
 * point check screen for that episode. When that screen returns RESULT_OK, its extras decide
 * whether the episode was unlocked (with point totals) or goes to download. The episode is then
 * looked up again by id and an episode detail fragment is pushed through MainActivity, keyed by
 * sort order. cleanUp releases the list's adapter and listener so the view is not held after
 * teardown.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.database.EpisodeTblOpenHelper;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewRecourceCleaner;
import net.talveren.estante.android.satellite.viewer.EpisodeDirectionInfo;
import net.talveren.estante.android.satellite.viewer.PointCheckActivity;
import net.talveren.estante.android.satellite.viewer.ShowUnlockContentsActivity;

public class SearchResultEpisodeListFragment extends BaseAdsNavigationFragment {

    public static final String TAG = SearchResultEpisodeListFragment.class.getName();

    protected ListView mListView;

    @Override
    protected int getNavagationTilteResId() {
        return R.string.search_result_episode_list_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result_episode_list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        View countLayer = ret.findViewById(R.id.search_result_episode_list_episode_count);
        // The count view is registered with the resource manager here so that onViewCreated can
        // fetch it back by the same id.
        mViewResouceManager.add(new ViewRecourceCleaner(countLayer));
        ImageView searchIcon = (ImageView) ret.findViewById(R.id.search_result_episode_list_search_icon);
        mViewResouceManager.add(createImageViewDrawer(searchIcon, R.mipmap.search_icon, true));
        mListView = (ListView) ret.findViewById(R.id.search_result_episode_list_listview);
        
        return ret;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        List<EpisodeData> datas;
        List<Integer> sortOrderList = args.getIntegerArrayList("sortOrderList");
        // An empty sort order list skips the database entirely, so the screen shows an empty list
        // and a count of 0.
        if(sortOrderList.size() > 0){
            EpisodeTblOpenHelper opsHelper = new EpisodeTblOpenHelper(getContext());
            // Episodes come back for the given sort orders, e.g. [4, 9] yields the rows whose
            // sort_order is 4 or 9.
            datas = opsHelper.getEpisodeBySortOrder(sortOrderList);
        }else{
            datas = new ArrayList<EpisodeData>();
        }

        final SearchResultEpisodeAdapter adapter = new SearchResultEpisodeAdapter(getContext(), datas);
        mListView.setAdapter(adapter);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchResultEpisodeAdapter adpter = (SearchResultEpisodeAdapter) parent.getAdapter();
                // Reads the row from the adapter captured when the view was created; the position
                // maps straight to the loaded list.
                EpisodeData data = adapter.getItem(position);
                // The episode is identified by both its content id and its own id, with
                // DIRECTION_THIS as the direction.
                PointCheckActivity.CheckPointInfo info = new PointCheckActivity.CheckPointInfo(data.contentId, data.id, SatelliteInterface.DIRECTION_THIS, true, false);
                // Started from this fragment, so the result comes back to this fragment's
                // onActivityResult with REQUEST_CODE_POINT_CHECK.
                PointCheckActivity.show(SearchResultEpisodeListFragment.this, info);
            }
        };
        mListView.setOnItemClickListener(listener);

        TextView countText = mViewResouceManager.getView(R.id.search_result_episode_list_episode_count);
        // The count comes from the loaded list, not the requested sort orders; e.g. 3 loaded
        // episodes are formatted into the count string with 3.
        countText.setText(getCountString(datas.size()));
    }

    protected String getCountString(int episodeCount){
        return getString(R.string.search_result_episode_list_count, episodeCount);
    }

    @Override
    protected void cleanUp() {
        super.cleanUp();
        if (mListView != null) {
            mListView.setAdapter(null);
            mListView.setOnItemClickListener(null);
            // Dropping the reference lets the list view be collected once the fragment's view is
            // gone.
            mListView = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the point check result is handled here; every other request code goes to the base
        // class.
        switch(requestCode) {
            case SatelliteInterface.REQUEST_CODE_POINT_CHECK:
                if(resultCode == Activity.RESULT_OK){
                    int episodeId = 0;
                    int totalPoint = 0;
                    int needPoint = 0;
                    boolean released = false;
                    Bundle bundle = null;
                    if (data != null) {
                        bundle = data.getExtras();
                    }
                    // A missing extra gives 0. If the value matches neither known action,
                    // episodeId stays 0, released stays false and both point values stay 0.
                    int nextAction = bundle.getInt("epubNextAction", 0);
                    // The unlock path carries the user's total points and the points needed, both
                    // passed on to the detail screen.
                    if (nextAction == SatelliteInterface.EPUB_NEXT_ACTION_UNLOCK_CONTENTS) {
                        released = true;
                        ShowUnlockContentsActivity.ShowUnlockInfo showUnlockInfo = bundle.getParcelable("showUnlockInfo");
                        episodeId = showUnlockInfo.mEpisodeDirectionInfo.episodeId;
                        totalPoint = showUnlockInfo.totalPoint;
                        needPoint = showUnlockInfo.needPoint;
                    } else if (nextAction == SatelliteInterface.EPUB_NEXT_ACTION_DOWNLOAD){
                        released = false;
                        EpisodeDirectionInfo episodeDirectionInfo = bundle.getParcelable("episodeDirectionInfo");
                        episodeId = episodeDirectionInfo.episodeId;
                    }
                    EpisodeTblOpenHelper opsHelper = new EpisodeTblOpenHelper(getContext());
                    EpisodeData episode = opsHelper.getEpisode(episodeId);
                    // The detail screen is addressed by sort order, so the id from the result is
                    // turned into its sort_order through the table lookup.
                    callEpisodeDetail(episode.sort_order, released, totalPoint, needPoint);
                }
                // 処理中フラグOFF
                PointCheckActivity.setProcessing(false);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Builds the push request MainActivity expects: "args" becomes the new fragment's arguments,
     * and "class" and "tag" name which fragment to create.
     */
    protected void callEpisodeDetail(int sort_order, boolean released, int totalPoint, int needPoint) {
        Bundle callBundle = new Bundle();
        callBundle.putInt("sortOrder", sort_order);
        callBundle.putBoolean("released", released);
        callBundle.putInt("totalPoint", totalPoint);
        callBundle.putInt("needPoint", needPoint);
        Bundle pushBundle = new Bundle();
        pushBundle.putBundle("args", callBundle);
        pushBundle.putSerializable("class", EpisodeDetailFragment.class);
        pushBundle.putString("tag", EpisodeDetailFragment.TAG);
        ((MainActivity)getActivity()).registPushFragment(pushBundle);
    }
}
