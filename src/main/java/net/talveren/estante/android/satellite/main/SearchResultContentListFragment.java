/*
 * Lists the volumes whose content number lies in a range passed as fragment arguments, reading
 * them from the local content table and showing them with SearchResultContentAdapter. Tapping a
 * volume looks up that volume's episode sort orders in the episode table and passes them to
 * callSearchResultEpisodeList. The header shows a count text formatted from the same range. The
 * count view and the search icon are registered with mViewResouceManager, and cleanUp detaches the
 * list's adapter and click listener.
 */
package net.talveren.estante.android.satellite.main;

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
import net.talveren.estante.android.satellite.api.content.ContentData;
import net.talveren.estante.android.satellite.database.ContentTblOpenHelper;
import net.talveren.estante.android.satellite.database.EpisodeTblOpenHelper;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewRecourceCleaner;

public class SearchResultContentListFragment extends BaseAdsNavigationFragment {
	public static final String TAG = SearchResultContentListFragment.class.getName();

	protected int mVolumeFrom;
	protected int mVolumeTo;

	protected ListView mListView;

	@Override
	protected int getNavagationTilteResId() {
		return R.string.search_result_content_list_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_result_volume_list;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		final Bundle bundle = getArguments();
		// getArguments() must return a Bundle here; missing "fromVolume" or "toVolume" keys fall
		// back to 0.
		mVolumeFrom = bundle.getInt("fromVolume", 0);
		mVolumeTo = bundle.getInt("toVolume", 0);

		// 冊数
		View tvVolumeCount = v.findViewById(R.id.search_result_volume_list_volume_count);
		// Registering the view here is what lets onViewCreated later fetch it from the manager by
		// id.
		mViewResouceManager.add(new ViewRecourceCleaner(tvVolumeCount));

		// 検索アイコン
		ImageView ivSearchIcon = (ImageView) v.findViewById(R.id.search_result_volume_list_search_icon);
		mViewResouceManager.add(createImageViewDrawer(ivSearchIcon, R.mipmap.search_icon, true));

		// リスト
		mListView = (ListView) v.findViewById(R.id.search_result_volume_list_volume_holder);

		ContentTblOpenHelper db = new ContentTblOpenHelper(getContext());
		// The query runs synchronously on the calling thread while the view is being created.
		List<ContentData> data = db.getContentDataFromContentNo(mVolumeFrom, mVolumeTo);
		SearchResultContentAdapter adapter = new SearchResultContentAdapter(getContext(), data);
		mListView.setAdapter( adapter );

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is taken from the clicked AdapterView rather than from the local
				// variable in onCreateView.
				SearchResultContentAdapter adapter = (SearchResultContentAdapter)parent.getAdapter();
				ContentData item = adapter.getItem(position);

				EpisodeTblOpenHelper db = new EpisodeTblOpenHelper(getContext());
				List<Integer> contentIdList = new ArrayList<Integer>();
				// The helper takes a list of content ids, so the single tapped volume is wrapped
				// in a one-element list.
				contentIdList.add(item.content_id);
				List<Integer> sortOrderList = db.getSortOrderListByContentId(contentIdList);

				callSearchResultEpisodeList(sortOrderList);
			}
		});

		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView tvVolumeCount = mViewResouceManager.getView(R.id.search_result_volume_list_volume_count);
		// Runs after onCreateView, so the range fields have already been read from the arguments.
		tvVolumeCount.setText(getCountString());
	}

	protected String getCountString() {
		// The range is passed as two format arguments; for example, volumes 3 to 7 fill the
		// resource's placeholders with 3 and 7 in that order.
		return getString(R.string.search_result_content_list_count, mVolumeFrom, mVolumeTo);
	}

	@Override
	protected void cleanUp() {
		super.cleanUp();

		if (mListView != null) {
			// ListView上の各ViewGroupからリソースを解放
			mListView.setAdapter(null);
			mListView.setOnItemClickListener(null);
			mListView = null;
		}
	}
}
