/*
 * Builds the main screen as a RecyclerView of areas produced by AreaInfoCreator, filling in click
 * and search handling through the CreateAreaInfoListener callbacks. Each time the view is created
 * it either asks the activity to refresh the main screen data, then builds the areas in
 * onRefreshFinished, or builds them at once. Navigation from the areas pushes fragments through
 * MainActivity's pause handler or starts activities. On view destruction it removes child
 * fragments and detaches the adapter, so a later view starts clean.
 */
package net.talveren.estante.android.satellite.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.WebViewActivity;
import net.talveren.estante.android.satellite.api.banner.BannerItemData;
import net.talveren.estante.android.satellite.util.FragmentPauseHandler;

/**
 * メイン画面のFragment. バナー、ガイドキャラクター、検索、広告のエリアをレイアウトパターンの順に並べる.
 */
public class MainFragment extends BasePushFragment implements AreaInfoCreator.CreateAreaInfoListener,
		MainScreenInfoUpdateManager.MainScreenInfoRefreshListener {

	/**
	 * The class name is the tag, which MainActivity uses as the root entry of its tag stack and
	 * passes to back-press handling.
	 */
	public static final String TAG = MainFragment.class.getName();

	protected RecyclerView mAreaList;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAreaList = (RecyclerView) view.findViewById(R.id.main_area_list);
		mAreaList.setLayoutManager(new LinearLayoutManager(getContext()));
		// This runs on every view creation, including the return from a pushed fragment, so the
		// areas are rebuilt each time.
		checkMainScreenRefresh();
	}

	/**
	 * 前回の更新から時間が経っていればメイン画面の情報を更新してから、そうでなければすぐにエリアを作り直す
	 */
	public void checkMainScreenRefresh() {
		// A refresh is requested only when one is due and the activity implements
		// MainScreenInfoRefresher; in every other case the areas are built at once from current
		// data.
		if (MainScreenInfoUpdateManager.shouldRefresh(getContext())
				&& getActivity() instanceof MainScreenInfoUpdateManager.MainScreenInfoRefresher) {
			((MainScreenInfoUpdateManager.MainScreenInfoRefresher) getActivity()).RefreshMainScreenInfo(this);
		} else {
			createAreas();
		}
	}

	@Override
	public void onDestroyView() {
		// ガイドキャラクターのページを外す. ページの置き場所はRecyclerViewの中のViewPagerなので、
		// 残すとViewを作り直したとき(スタックから戻ったとき)に置き場所が見つからない
		FragmentManager fm = getChildFragmentManager();
		// The null check skips the transaction when there is no child list; null entries inside
		// the list are skipped below.
		if (fm.getFragments() != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			for (Fragment page : fm.getFragments()) {
				if (page != null) {
					transaction.remove(page);
				}
			}
			// Committing now, with state loss allowed, removes the pages before the view goes
			// away, even if the activity state has already been saved.
			transaction.commitNowAllowingStateLoss();
		}
		// エリアを回収させる. ガイドキャラクターの自動送りはここで止まり、Viewを作り直したときのエリアで再開する
		mAreaList.setAdapter(null);
		super.onDestroyView();
	}

	@Override
	public void onRefreshFinished(boolean isSuccess) {
		// The refresh can finish after the view is destroyed; building is skipped then, and the
		// next onViewCreated starts a new check.
		if (getView() != null) {
			createAreas();
		}
	}

	protected void createAreas() {
		// AreaAdapterはContextをSatelliteInterfaceとしても使うのでApplicationを渡す
		mAreaList.setAdapter(new AreaAdapter(getChildFragmentManager(), getActivity().getApplication(), mDisableHandler,
				AreaInfoCreator.createAreaInfoList(getContext(), this)));
	}

	/**
	 * The two ad areas need nothing added here.
	 */
	@Override
	public void onCreateAdfurikunArea1Info(AreaAdapter.AdfurikunArea1Info adfurikunArea1Info) {
	}

	@Override
	public void onCreateAdfurikunArea2Info(AreaAdapter.AdfurikunArea2Info adfurikunArea2Info) {
	}

	@Override
	public void onCreateBannerAreaInfo(AreaAdapter.BannerAreaInfo bannerAreaInfo) {
		bannerAreaInfo.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The banner's data is carried in the clicked view's tag. The click is logged for
				// analysis before either branch runs.
				BannerItemData item = (BannerItemData) v.getTag();
				Bundle args = new Bundle();
				args.putInt(SatelliteInterface.BUNDLE_KEY_BANNER_ID, item.image_id);
				args.putString(SatelliteInterface.BUNDLE_KEY_SCREEN_ID, SatelliteInterface.ANALYSIS_SCREEN_ID_MAIN);
				mSatelliteInterface.saveAnalysisData(SatelliteInterface.ANALYSIS_ACTION_BANNER_CLICK, args);

				if (item.browser_type == BannerItemData.BROWSER_TYPE_INTERNAL_WEB_VIEW) {
					WebViewActivity.showWithResult(getActivity(), item.title, item.link_uri,
							SatelliteInterface.ANALYSIS_SCREEN_ID_BANNER_DETAIL, true);
				} else {
					// For external links the same args, now also holding the URL, go with the
					// confirmation dialog; MainActivity reads BUNDLE_KEY_URL_SCHEME from them on
					// "yes".
					args.putString(SatelliteInterface.BUNDLE_KEY_URL_SCHEME, item.link_uri);
					showYesNoDialog(SatelliteInterface.DLG_CONFIRM_BROWSER_LINK, args);
				}
			}
		};
	}

	@Override
	public void onCreateGuideCharAreaInfo(AreaAdapter.GuideCharAreaInfo guideCharInfo) {
		guideCharInfo.imageResId = R.mipmap.main_guide_01;
		guideCharInfo.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ページのクリックはViewPagerのクリックとして届く
				ViewPager pager = (ViewPager) v;
				GuideCharAdapter.GuideCharPageInfo info = ((GuideCharAdapter) pager.getAdapter()).getGuideCharPageInfo(pager.getCurrentItem());
				// Pages with no info, or marked not clickable, ignore the tap.
				if (info == null || !info.isClickable) {
					return;
				}
				// A recommendation page opens EpisodeDetailFragment with arg1 as the sort order; a
				// point page opens the point screen in the activity; other page types do nothing.
				if (info.type == GuideCharAdapter.GuideCharPageInfo.TYPE_RECOMMEND) {
					Bundle args = new Bundle();
					args.putInt(SatelliteInterface.BUNDLE_KEY_SORT_ORDER, info.arg1);
					pushFragment(EpisodeDetailFragment.class, EpisodeDetailFragment.TAG, args);
				} else if (info.type == GuideCharAdapter.GuideCharPageInfo.TYPE_POINT) {
					((MainActivity) getActivity()).showPointFragment();
				}
			}
		};
	}

	@Override
	public void onCreateSearchAreaInfo(AreaAdapter.SearchAreaInfo searchAreaInfo) {
		searchAreaInfo.mSearchListener = new AreaAdapter.SearchAreaInfo.OnSearchListener() {
			@Override
			public void onSearch(int searchType) {
				// Each search type pushes its own search fragment with no arguments; unknown types
				// are ignored.
				switch (searchType) {
					case IDX_SEARCH_THEME:
						pushFragment(SearchThemeFragment.class, SearchThemeFragment.TAG, null);
						break;
					case IDX_SEARCH_AGE:
						pushFragment(SearchPublishFragment.class, SearchPublishFragment.TAG, null);
						break;
					case IDX_SEARCH_CHAR:
						pushFragment(SearchCharacterFragment.class, SearchCharacterFragment.TAG, null);
						break;
					case IDX_SEARCH_NUMBER:
						pushFragment(SearchVolumeFragment.class, SearchVolumeFragment.TAG, null);
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * Builds the bundle with the keys MainActivity's handler reads. A null args value is allowed,
	 * because the handler substitutes an empty Bundle.
	 */
	protected void pushFragment(Class<? extends Fragment> fragmentClass, String tag, Bundle args) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(FragmentPauseHandler.KEY_CLASS, fragmentClass);
		bundle.putString(FragmentPauseHandler.KEY_TAG, tag);
		bundle.putBundle(FragmentPauseHandler.KEY_ARGS, args);
		((MainActivity) getActivity()).registPushFragment(bundle);
	}
}
