/*
 * Overrides the timer base's start, tick and stop callbacks to drive auto-play on the activity's
 * ebook view and menu. While playing, the brightness, contents, bookmark-list, add-bookmark and
 * settings buttons are disabled. Stopping re-enables them. Each tick moves pages in the mode's
 * configured direction and then syncs the seek bar.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import java.util.Random;

import jp.welvimex.android.chogazo.viewer.menu.PlayTimer;

/**
 * 自動再生タイマーを提供する
 */
final class ViewerAutoPlayTimer extends PlayTimer {
	
	/**
	 * ランダム再生で次のページを選ぶための乱数
	 */
	private final Random random = new Random();
	
	/**
	 * 処理を実施するアクティビティ
	 */
	private ViewerActivity activity;
	
	/**
	 * 引数付きコンストラクタ
	 * @param activity 処理を実施するアクティビティ
	 */
	ViewerAutoPlayTimer(ViewerActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * 自動再生開始時の処理
	 */
	@Override
	public final void onStart() {
		activity.mViewerMenu.setAutoPlayState(true);
		activity.mViewerMenu.setBrightnessEnable(false);
		activity.mViewerMenu.setTocEnable(false);
		activity.mViewerMenu.setMarkListEnable(false);
		activity.mViewerMenu.setAddBookmarkEnable(false);
		activity.mViewerMenu.setSettingEnable(false);
	}
	
	/**
	 * 自動再生停止時の処理
	 */
	@Override
	public final void onStop() {
		activity.mViewerMenu.setAutoPlayState(false);
		activity.mViewerMenu.setBrightnessEnable(true);
		// The table of contents is re-enabled only for books that have one, matching the setup
		// step that disables it.
		if (activity.hasToc()) {
			activity.mViewerMenu.setTocEnable(true);
		}
		activity.mViewerMenu.setMarkListEnable(true);
		activity.mViewerMenu.setAddBookmarkEnable(true);
		activity.mViewerMenu.setSettingEnable(true);
	}
	
	/**
	 * 自動再生処理
	 */
	@Override
	public final void onTick() {
		switch (activity.mEbookMode.getAutoPlayDirection()) {
		case FORWARD:
			// Loop play wraps to page 0 only at the true end, meaning the last page with nothing
			// left to scroll. Otherwise the view scrolls within the page or advances.
			if (activity.mEbookMode.isLoopPlay()
				&& activity.mEbookView.isLastPage()
				&& !activity.mEbookView.isScrollableForward()) {
				activity.mEbookView.jumpToPage(0);
			} else {
				activity.mEbookView.pageScrollOrNextPage();
			}
			break;
		case REVERSE:
			if (activity.mEbookMode.isLoopPlay()
				&& activity.mEbookView.isFirstPage()
				&& !activity.mEbookView.isScrollableBackward()) {
				activity.mEbookView.jumpToPage(activity.mEbookView.getPageCount() - 1);
			} else {
				activity.mEbookView.pageScrollOrPrevPage();
			}
			break;
		case RANDOM:
			int pageCount = activity.mEbookView.getPageCount();
			// 現在のページ以外を選べない場合は移動しない
			if (pageCount < 2) {
				break;
			}
			int nextPage;
			while (true) {
				// Draws repeat until the index differs from the current page. With 5 pages and
				// current page 2, a draw of 2 is retried and a draw of 4 jumps.
				nextPage = random.nextInt(pageCount);
				if (nextPage == activity.mEbookView.getCurrentPageIndex()) {
					continue;
				}
				activity.mEbookView.jumpToPage(nextPage);
				break;
			}
			break;
		}
		// This runs for every direction, including the random case that does not move, so the seek
		// bar shows the displayed page.
		activity.mViewerMenu.setSeekBarProgress(activity.mEbookView.getCurrentPageIndex());
	}
}
