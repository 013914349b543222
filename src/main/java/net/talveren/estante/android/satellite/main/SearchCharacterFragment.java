/*
 * Offers two ways to search by character, then shows the matching episodes. Three recommended
 * characters from CharacterManager are shown as images and names, and tapping one searches for it
 * directly. A dropdown opens a list dialog, and the chosen position is stored in mSelectedIndex
 * and shown as the dropdown text. The search button then searches for that character, or asks for
 * a choice when none is made. Each search starts SearchCharacterProgressActivity, and the
 * "sortOrderList" it returns is handed to callSearchResultEpisodeList. The selection is written to
 * the arguments in onDestroyView and read back in onViewCreated, so it survives the view being
 * rebuilt.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.talveren.estante.android.satellite.ListDialogFragment;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteDialogInterface;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.search.CharacterData;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.DrawMethod;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ImageViewDrawer;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewRecourceCleaner;

public class SearchCharacterFragment extends BaseSearchFragment
implements ListDialogFragment.ListDialogListener{
	public static final String TAG = SearchCharacterFragment.class.getName();
	protected static final String KEY_SELECTED_INDEX = "selectedIndex";
	protected CharacterManager mCharacterManager;
	protected List<CharacterData> mRecommendCharList;
	/**
	 * A value of -1 means no character is chosen. Any other value is an index passed to
	 * CharacterManager.getCharacterDataByIndex.
	 */
	protected int mSelectedIndex;

	@Override
	protected int getSearchType() {
		return SEARCH_CHAR;
	}

	@Override
	protected int getNavagationTilteResId() {
		return R.string.search_character_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_character;
	}

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The manager and the recommended list are set up before the view is built, so they are
		// ready when onViewCreated reads them.
		mCharacterManager = new CharacterManager(getContext());
		mRecommendCharList = mCharacterManager.getRecommendedCharcterData();
		View view = super.onCreateView(inflater, container, savedInstanceState);

		View targetView = view.findViewById(R.id.search_character_dropdown_holder);
		mViewResouceManager.add(new ViewRecourceCleaner(targetView));
		targetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDisableHandler.isDisabled()) {
					return;
				}
				mDisableHandler.setDisabled();

				Activity activity = getActivity();
				// The list dialog opens only when the host activity implements
				// SatelliteDialogInterface. The choice is handled in onListDialogItemClick under
				// the same DLG_SELECT_CHARACTER code.
				if (activity != null && activity instanceof SatelliteDialogInterface) {
					((SatelliteDialogInterface)activity).showListDialog(SatelliteInterface.DLG_SELECT_CHARACTER, null);
				}
			}
		});

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// Index i ties together the i-th recommended character, the i-th image id and the i-th
		// text id. The recommended list therefore needs at least three entries, matching the three
		// ids in each array.
		for (int i = 0; i < 3; i++) {
			CharacterData targetData = mRecommendCharList.get(i);
			ImageView targetIamgeView = (ImageView)view.findViewById(aryImageView[i]);
			Bitmap bitmap = BitmapUtil.getBitmap(getContext(),targetData.image_res_id, null);
			
			// The bitmap is not set directly; ImageViewDrawer hands it to mDrawMethod, which
			// scales it after layout.
			mViewResouceManager.add(new ImageViewDrawer(targetIamgeView
					, bitmap, mDrawMethod));
			targetIamgeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mDisableHandler.isDisabled()) {
						return;
					}
					mDisableHandler.setDisabled();

					CharacterData targetData = null;
					int index = -1;
					// The tapped slot is found again from the view id rather than from the loop
					// variable. For example, a tap on the pickup 2 image matches aryImageView[1],
					// so mRecommendCharList.get(1) is searched.
					for (int i = 0; i < 3; i++) {
						if (view.getId() == aryImageView[i]) {
							index = i;
							break;
						}
					}
					if (index != -1) {
						targetData = mRecommendCharList.get(index);
					}
					searchCharacter(targetData);
				}
			});
			
			TextView targetTextView = (TextView)view.findViewById(aryTextView[i]);
			mViewResouceManager.add(new ViewRecourceCleaner(targetTextView));
			targetTextView.setText(targetData.display_name);
		}

		TextView filterTextView = (TextView)view.findViewById(
				R.id.search_character_dropdown_text);
		// The dropdown text view is registered before setSelectecdCharacter runs, so that method
		// can find it through mViewResouceManager.getView.
		mViewResouceManager.add(new ViewRecourceCleaner(filterTextView));

		Bundle args = getArguments();
		// On first display there is no saved value, so -1 shows the choose prompt; after a rebuild
		// the index saved in onDestroyView is restored.
		int selectedIndex = args.getInt(KEY_SELECTED_INDEX, -1);
		setSelectecdCharacter(selectedIndex);

		// The parameter is reused to hold the search button.
		view = view.findViewById(R.id.search);
		mViewResouceManager.add(new ViewRecourceCleaner(view));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDisableHandler.isDisabled()) {
					return;
				}
				mDisableHandler.setDisabled();

				// With nothing chosen, the not-selected dialog is shown and no search is started.
				if (mSelectedIndex == -1) {
					showOkDialog(SatelliteInterface.DLG_CHARACTER_NOT_SELECTED, null);
				} else {
					CharacterData charaData = mCharacterManager.getCharacterDataByIndex(mSelectedIndex);
					searchCharacter(charaData);
				}
			}
		});
	}


	@Override
	public void onListDialogItemClick(int requestCode, int position, Bundle bundle) {
		switch (requestCode) {
			case SatelliteInterface.DLG_SELECT_CHARACTER:
				// The dialog position is used directly as the CharacterManager index.
				setSelectecdCharacter(position);
				break;
			default:
				break;
		}
	}

	@Override
	public void onListDialogCancel(int requestCode, Bundle bundle) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the category and publish screens, an empty list is passed on as is, with no
		// not-found dialog.
		if (requestCode == SatelliteInterface.REQUEST_CODE_SEARCH_CHARACTER
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				List<Integer> sortOrderList = data.getIntegerArrayListExtra("sortOrderList");
				callSearchResultEpisodeList(sortOrderList);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyView() {
		// Keep the selection so it survives the view being recreated
		Bundle args = getArguments();
		args.putInt(KEY_SELECTED_INDEX, mSelectedIndex);

		super.onDestroyView();
	}

	/**
	 * Stores the index and shows either the choose prompt (for -1) or the character's display
	 * name. The text is only set when the dropdown text view is registered.
	 */
	protected void setSelectecdCharacter(int selectedIndex) {
		mSelectedIndex = selectedIndex;
		String text = getString(R.string.search_character_choose_character);
		if (mSelectedIndex != -1) {
			CharacterData charaData = mCharacterManager.getCharacterDataByIndex(mSelectedIndex);
			text = charaData.display_name;
		}

		TextView filterTextView = mViewResouceManager.getView(R.id.search_character_dropdown_text);
		if (filterTextView != null) {
			filterTextView.setText(text);
		}
	}

	protected void searchCharacter(final CharacterData targetData) {
		// The result returns to onActivityResult under REQUEST_CODE_SEARCH_CHARACTER.
		SearchCharacterProgressActivity.show(this, targetData.id, targetData.version);
	}

	protected DrawMethod mDrawMethod = new DrawMethod() {
		@Override
		public void showImage(final ImageView targetIamgeView, final Bitmap bitmap, Bundle arg) {
			// Wait for layout so the measured width is known before scaling
			targetIamgeView.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						BitmapUtil.setImageByMatrix(targetIamgeView
								, bitmap,  targetIamgeView.getMeasuredWidth());

						targetIamgeView.setImageBitmap(bitmap);
						if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.JELLY_BEAN) {
							// The listener removes itself after its first call, so the scaling and
							// setImageBitmap run once per image. API 16 and later use
							// removeOnGlobalLayoutListener, and older versions use the earlier
							// method name.
							targetIamgeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							targetIamgeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
		}
	};

	/**
	 * Parallel to aryTextView: the same position holds the image and the name of one recommended
	 * character.
	 */
	protected int aryImageView[] = {
			R.id.search_character_from_pickup_1_image,
			R.id.search_character_from_pickup_2_image,
			R.id.search_character_from_pickup_3_image
	};

	protected int aryTextView[] = {
			R.id.search_character_from_pickup_1_text,
			R.id.search_character_from_pickup_2_text,
			R.id.search_character_from_pickup_3_text
	};
}
