/*
 * Shows a list of search categories passed in through the fragment arguments and uses the
 * "searchTheme" argument as the screen title. Tapping a row starts SearchCategoryProgressActivity
 * for that category's id and version. Because it is started for a result from this fragment, the
 * result comes back to onActivityResult. There a non-empty "sortOrderList" goes to
 * callSearchResultEpisodeList, and an empty one shows the not-found dialog. onCreateView builds
 * the list and onViewCreated sets the title, both from the same arguments.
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

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.search.CategoryData;
import net.talveren.estante.android.satellite.view.AdjustableListView;

public class SearchCategoryFragment extends BaseAdsNavigationFragment {
	public static final String TAG = SearchCategoryFragment.class.getName();
	protected AdjustableListView mListView;

	@Override
	protected int getNavagationTilteResId() {
		// No title resource is used here, because the title text is set from the "searchTheme"
		// argument in onViewCreated.
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_category;
	}

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view =  super.onCreateView(inflater, container, savedInstanceState);
		Bundle args = getArguments();
		// The arguments must carry the parcelable category list under the key "categories", and
		// the adapter is built from it.
		final List<CategoryData> categories = args.getParcelableArrayList("categories");
		final SearchCategoryAdapter adapter = new SearchCategoryAdapter(getContext(), categories);

		mListView = (AdjustableListView)view.findViewById(R.id.search_category_list);
		mListView.setFixedHeight(true);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first tap disables the handler, so further taps return here while it stays
				// disabled, and one row cannot launch the search twice.
				if (mDisableHandler.isDisabled()) {
					return;
				}
				mDisableHandler.setDisabled();

				CategoryData categoryData = adapter.getItem(position);
				// A position with no category data shows the not-found dialog instead of starting
				// the search.
				if (categoryData == null) {
					showOkDialog(SatelliteInterface.DLG_CATEGORY_EPISODE_NOT_FOUND, null);
				} else {
					// The search is started for a result from this fragment, so its outcome
					// arrives in this class's onActivityResult under REQUEST_CODE_SEARCH_CATEGORY.
					SearchCategoryProgressActivity.show(SearchCategoryFragment.this
							, categoryData.id, categoryData.version);
				}
				return;
			}
		});

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		String title = args.getString("searchTheme");
		setNavigationTitle(title);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for this request is handled. A cancelled search, such as one that
		// ended on the network error dialog, falls through to super.
		if (requestCode == SatelliteInterface.REQUEST_CODE_SEARCH_CATEGORY
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				ArrayList<Integer> sortOrderList = data.getIntegerArrayListExtra("sortOrderList");
				// An empty result list means no episode matched, so the not-found dialog is shown
				// in place of the episode list.
				if (sortOrderList.size() == 0) {
					showOkDialog(SatelliteInterface.DLG_CATEGORY_EPISODE_NOT_FOUND, null);
				} else {
					callSearchResultEpisodeList(sortOrderList);
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
