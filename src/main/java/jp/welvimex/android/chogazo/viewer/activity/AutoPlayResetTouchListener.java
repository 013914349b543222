/*
 * Restarts the auto-play countdown whenever the page view is touched. It reaches the timer through
 * the setup runnable's activity.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import android.view.MotionEvent;
import android.view.View;

import jp.welvimex.android.chogazo.viewer.util.LogUtil;

/**
 * ページ表示画面がタッチされた際に自動再生の経過時間をリセットする
 */
final class AutoPlayResetTouchListener implements View.OnTouchListener {
	
	/**
	 * 処理を実施するオーナー
	 */
	private ViewerSetupRunnable owner;
	
	/**
	 * 引数付きコンストラクタ
	 */
	AutoPlayResetTouchListener(ViewerSetupRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		LogUtil.v();
		owner.activity.mAutoPlayTimer.resetElapsedTime();
		// Returning false leaves the touch unconsumed, so the view's own flick and tap handling
		// still runs.
		return false;
	}
}
