/*
 * Connects viewer menu events to the activity. Buttons open the contents, bookmark and settings
 * screens, show the add-bookmark and brightness dialogs, toggle auto-play or jump back. Showing
 * the menu rebuilds the seek bar from the ebook view and shows the action bar, and closing it
 * hides the action bar. User seek bar drags jump to the chosen page. Seek bar changes and
 * jump-back both reset the auto-play elapsed time.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import android.view.View;
import android.widget.SeekBar;

import jp.welvimex.android.chogazo.viewer.menu.ViewerMenu;
import jp.welvimex.android.chogazo.viewer.util.LogUtil;

/**
 * ビューア画面メニュー処理
 */
final class ViewerMenuCallbacks extends ViewerMenu { 
	
	/**
	 * 処理を実施するアクティビティ
	 */
	private ViewerActivity activity;
	
	/**
	 * 引数付きコンストラクタ
	 * @param activity 処理を実施するアクティビティ
	 * @param viewerMenuRoot メニューを表示するビュー
	 */
	ViewerMenuCallbacks(ViewerActivity activity, View viewerMenuRoot) {
		super(viewerMenuRoot);
		this.activity = activity;
	}
	
	@Override
	public final void onTocButtonClicked() {
		activity.showTocActivity();
	}

	@Override
	public final void onMarkListButtonClicked() {
		activity.showBookmarkActivity();
	}

	@Override
	public final void onSettingButtonClicked() {
		activity.showSettingActivity();
	}

	@Override
	public final void onAutoPlayButtonClicked() {
		// The interval is re-read from the mode on every press and multiplied by 1000, so a
		// setting of 5 becomes 5000 before the timer toggles.
		activity.mAutoPlayTimer.setInterval(activity.mEbookMode.getAutoPlayInterval() * 1000);
		activity.mAutoPlayTimer.togglePlay();
	}

	@Override
	public final void onAddBookmarkButtonClicked() {
		activity.showAddBookmarkDialog();
	}

	@Override
	public final void onBrightnessButtonClicked() {
		activity.showBrightnessDialog();
	}

	@Override
	public final void onJumpBackButtonClicked() {
		activity.mViewerMenu.closeOptionMenu();
		activity.mAutoPlayTimer.resetElapsedTime();
		activity.mEbookView.jumpBack();
	}

	@Override
	public final void onMenuShown() {
    	// The seek bar range is rebuilt on each show before the progress is set, so the progress
    	// fits the current page count.
    	initSeekBar(activity.mEbookView.getPageCount());
    	setSeekBarProgress(activity.mEbookView.getCurrentPageIndex());
    	activity.showActionBar();
	}

	@Override
	public final void onMenuClosed() {
		activity.hideActionBar();
	}

	@Override
	public final void onSeekBarProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		LogUtil.v("progress=%d, fromUser=%b", progress, fromUser);
		
		// シークバーの値が変わったら自動再生の経過時間をリセット
		if (null != activity.mAutoPlayTimer) {
			activity.mAutoPlayTimer.resetElapsedTime();
		}
		
		// Only user-made changes update the label and jump to the converted page index. Other
		// changes only reset the timer.
		if (fromUser) {
			setSeekBarText(convertSeekBarProgress(progress));
			activity.mEbookView.jumpToPage(convertSeekBarProgress(progress));
		}
	}

	@Override
	public final void onSeekBarStartTrackingTouch(SeekBar seekBar) {
		LogUtil.v("progress=%d", seekBar.getProgress());
	}

	@Override
	public final void onSeekBarStopTrackingTouch(SeekBar seekBar) {
		LogUtil.v("progress=%d", seekBar.getProgress());
	}
}
