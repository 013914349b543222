/*
 * Searches by publication year and month. Each dropdown opens a list dialog, and the chosen item's
 * string becomes that dropdown's text. That text is the only record of the selection. The search
 * button parses both texts back to numbers and checks them against the year and month bounds. It
 * then starts SearchPublishProgressActivity with the year and month. A non-empty "sortOrderList"
 * result goes to callSearchResultEpisodeList, and an empty one shows the not-published dialog.
 * Both texts are saved to the arguments in onDestroyView and restored in onViewCreated, with
 * prompt strings as defaults.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;

import net.talveren.estante.android.satellite.ListDialogFragment;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteDialogInterface;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.search.SearchPublishRequest;
import net.talveren.estante.android.satellite.api.search.SearchPublishResponse;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewRecourceCleaner;

public class SearchPublishFragment extends BaseSearchFragment
implements ListDialogFragment.ListDialogListener, SimpleOkDialog.OkListener {
	public static final String TAG = SearchPublishFragment.class.getName();
	
	protected static final String KEY_SEARCH_YEAR = "searchYear";
	protected static final String KEY_SEARCH_MONTH = "searchMonth";

	protected NormalApiCaller<SearchPublishRequest, SearchPublishResponse> mApiCaller;

	/**
	 * Only the edge years are checked against these months: MIN_YEAR rejects months below
	 * MIN_MONTH and MAX_YEAR rejects months above MAX_MONTH. Years between them accept any month.
	 */
	protected static final int MIN_YEAR = 1976;
	protected static final int MAX_YEAR = 2016;
	protected static final int MIN_MONTH = 7;
	protected static final int MAX_MONTH = 9;

	@Override
	protected int getSearchType() {
		return SEARCH_PUBLISH;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_age;
	}
	
	@Override
	protected int getNavagationTilteResId() {
		return R.string.search_publish_title;
	}

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Both text views are registered so that onViewCreated, onListDialogItemClick and
		// getTargetString can find them through mViewResouceManager.getView.
		View targetView = view.findViewById(R.id.search_age_year_dropdown_text);
		mViewResouceManager.add(new ViewRecourceCleaner(targetView));
		targetView = view.findViewById(R.id.search_age_year_dropdown_holder);
		mViewResouceManager.add(new ViewRecourceCleaner(targetView));
		targetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDisableHandler.isDisabled()) {
					return;
				}
				mDisableHandler.setDisabled();

				Activity activity = getActivity();
				// The dialog opens only when the host implements SatelliteDialogInterface. The
				// choice returns to onListDialogItemClick with DLG_SELECT_PUBLISH_YEAR.
				if (activity != null && activity instanceof SatelliteDialogInterface) {
					((SatelliteDialogInterface)activity).showListDialog(SatelliteInterface.DLG_SELECT_PUBLISH_YEAR, null);
				}
			}
		});

		targetView = view.findViewById(R.id.search_age_month_dropdown_text);
		mViewResouceManager.add(new ViewRecourceCleaner(targetView));
		targetView = view.findViewById(R.id.search_age_month_dropdown_holder);
		mViewResouceManager.add(new ViewRecourceCleaner(targetView));
		targetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDisableHandler.isDisabled()) {
					return;
				}
				mDisableHandler.setDisabled();

				Activity activity = getActivity();
				// The month choice returns to onListDialogItemClick with DLG_SELECT_PUBLISH_MONTH.
				if (activity != null && activity instanceof SatelliteDialogInterface) {
					((SatelliteDialogInterface)activity).showListDialog(SatelliteInterface.DLG_SELECT_PUBLISH_MONTH, null);
				}
			}
		});

		targetView = view.findViewById(R.id.search_age_search);
		mViewResouceManager.add(new ViewRecourceCleaner(targetView));
		targetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDisableHandler.isDisabled()) {
					return;
				}
				mDisableHandler.setDisabled();

				// Each value is -1 when the dropdown text doesn't parse as a number, which
				// includes a prompt still showing.
				int year = getTargetValue(R.id.search_age_year_dropdown_text);
				int month = getTargetValue(R.id.search_age_month_dropdown_text);
				if (year == -1 || month == -1) {
					showOkDialog(SatelliteInterface.DLG_PUBLISH_NOT_SELECTED, null);
				} else if ((year == MIN_YEAR && month < MIN_MONTH)
						|| (year == MAX_YEAR && month > MAX_MONTH)) {
					showOkDialog(SatelliteInterface.DLG_PUBLISH_INVALID_VALUE, null);
				} else {
					// Its result is handled in onActivityResult under REQUEST_CODE_SEARCH_PUBLISH.
					SearchPublishProgressActivity.show(SearchPublishFragment.this, year, month);
				}
			}
		});

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();

		TextView filterTextView = mViewResouceManager.getView(
				R.id.search_age_year_dropdown_text);
		// Without saved text, the year and month prompts are shown.
		filterTextView.setText(args.getString(KEY_SEARCH_YEAR
				, getString(R.string.search_age_year)));

		filterTextView = mViewResouceManager.getView(
				R.id.search_age_month_dropdown_text);
		filterTextView.setText(args.getString(KEY_SEARCH_MONTH
				, getString(R.string.search_age_month)));
	}

	@Override
	public void onListDialogItemClick(int requestCode, int position, Bundle bundle) {
		switch (requestCode) {
			case SatelliteInterface.DLG_SELECT_PUBLISH_YEAR:
				if (position != -1) {
					// The dialog's item strings come back under "items", and the position indexes
					// into them. A position of -1 leaves the text unchanged.
					String[] yearArray = bundle.getStringArray("items");
					String text = yearArray[position];

					TextView filterTextView = mViewResouceManager.getView(
							R.id.search_age_year_dropdown_text);
					if (filterTextView != null) {
						filterTextView.setText(text);
					}
				}
				break;
			case SatelliteInterface.DLG_SELECT_PUBLISH_MONTH:
				if (position != -1) {
					String[] monthArray = bundle.getStringArray("items");
					String text = monthArray[position];

					TextView filterTextView = mViewResouceManager.getView(
							R.id.search_age_month_dropdown_text);
					if (filterTextView != null) {
						filterTextView.setText(text);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onListDialogCancel(int requestCode, Bundle bundle) {
	}

	/**
	 * Nothing extra happens when a dialog's OK is pressed on this screen.
	 */
	@Override
	public void onDialogOkClick(int dialogId, Bundle args) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SatelliteInterface.REQUEST_CODE_SEARCH_PUBLISH
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				ArrayList<Integer> sortOrderList = data.getIntegerArrayListExtra("sortOrderList");
				// An empty list means nothing matched that year and month, so the not-published
				// dialog is shown.
				if (sortOrderList.size() == 0) {
					showOkDialog(SatelliteInterface.DLG_NOT_PUBLISHED, null);
				} else {
					callSearchResultEpisodeList(sortOrderList);
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onDestroyView() {
		Bundle args = getArguments();
		// Whatever text is shown, a choice or a prompt, is saved so onViewCreated can show it
		// again.
		args.putString(KEY_SEARCH_YEAR, getTargetString(R.id.search_age_year_dropdown_text));
		args.putString(KEY_SEARCH_MONTH, getTargetString(R.id.search_age_month_dropdown_text));

		super.onDestroyView();
	}

	/**
	 * Returns null when no view with that id is registered.
	 */
	protected String getTargetString(int targetId) {
		String value = null;

		TextView filterTextView = mViewResouceManager.getView(targetId);
		if (filterTextView != null) {
			value = filterTextView.getText().toString();
		}

		return value;
	}

	/**
	 * Parses the dropdown text back into a number. For example, "12月" is cut to "12" and gives 12,
	 * and text without either suffix is parsed whole. Empty or non-numeric text leaves -1, and the
	 * NumberFormatException is swallowed.
	 */
	protected int getTargetValue(int targetId) {
		int value = -1;

		// Strip the year or month suffix before parsing the number
		String valueStr = getTargetString(targetId);
		int endIndex = valueStr.indexOf("年");
		if (endIndex != -1) {
			valueStr = valueStr.substring(0, endIndex);
		} else {
			endIndex = valueStr.indexOf("月");
			if (endIndex != -1) {
				valueStr = valueStr.substring(0, endIndex);
			}
		}

		if (!TextUtils.isEmpty(valueStr)) {
			try {
				value = Integer.parseInt(valueStr);
			} catch (NumberFormatException e) {
			}
		}

		return value;
	}
}
