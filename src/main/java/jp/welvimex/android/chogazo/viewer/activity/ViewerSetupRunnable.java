/*
 * Builds the viewer screen on the activity. It creates the auto-play timer, then the flickable
 * ebook view with its listeners, swaps the progress indicator for that view, and then inflates and
 * attaches the menu. Each listener reaches the activity through this runnable's package-visible
 * field. The timer is assigned first, so it already exists when the listeners added below use it.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.view.FlickableEbookView;

/**
 * ビューア画面のセットアップ処理を提供する
 */
final class ViewerSetupRunnable implements Runnable {
	
	/**
	 * 処理を実施するアクティビティ
	 */
	 final ViewerActivity activity;
	
	/**
	 * 引数付きコンストラクタ
	 * @param activity 処理を実施するアクティビティ
	 */
	ViewerSetupRunnable(ViewerActivity activity) {
		this.activity = activity;
	}

	/**
	 * ビューア画面のセットアップ処理
	 */
	@SuppressLint("NewApi")
	@Override
	public final void run() {
		activity.mAutoPlayTimer = activity.createAutoPlayTimer();
		
		// The view opens at the auto-bookmark page index and is given the activity, its page
		// access and its mode.
		activity.mEbookView = new FlickableEbookView(
			activity.getApplicationContext(),
			activity,
			activity.mPageAccess,
			activity.mEbookMode,
			activity.getAutoBookmarkPageIndex());
		activity.mEbookView.setOnPageChangedListener(activity.getPageChangedListener());
		activity.mEbookView.setJumpBackListener(new JumpBackStateListener(this));
		activity.mEbookView.setExternalLinkListener(new ExternalLinkClickListener(this));
		activity.mEbookView.setOnTouchListener(new AutoPlayResetTouchListener(this));
		activity.setHeaderTitle(activity.mBook.getTitle(), activity.mBook.getAuthor());
		activity.setStatusBarOverlay(activity.mEbookView, true);
		
		// The progress view is hidden and the ebook view is added to the viewer layout. The menu
		// is added afterwards, so it is drawn over the pages.
		activity
			.findViewById(RWrap.id.cho_gazo_viewer_layout_progress)
			.setVisibility(View.GONE);
		((ViewGroup)activity.findViewById(RWrap.id.viewer_layout))
			.addView(activity.mEbookView);
		
		View menuUI = activity
			.getLayoutInflater()
			.inflate(RWrap.layout.cho_gazo_viewer_menu, null);
		((ViewGroup)activity.findViewById(RWrap.id.viewer_layout))
			.addView(menuUI);
		// mViewerMenu is assigned only here, after the ebook view and its listeners are in place.
		activity.mViewerMenu = activity.createViewerMenu(menuUI);
		
		// The seek bar direction follows the book's right-to-left setting.
		activity.mViewerMenu.setSeekBarDirectionRtl(activity.mBook.isRtl());
		
		if (!activity.hasToc()) {
			activity.mViewerMenu.setTocEnable(false);
		}
	}
}
