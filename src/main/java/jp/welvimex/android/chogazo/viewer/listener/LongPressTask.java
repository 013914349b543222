/*
 * Repeats page moves while a long press is held, as a TimerTask that owns its own Timer. Each tick
 * runs on the timer thread and only posts PageMoveRunnable to the main looper, where the view is
 * touched. The direction depends on the pressed x position: the left third moves forward, the
 * right third moves back, and the middle does nothing. cancel stops the timer, and since a
 * TimerTask can be scheduled once, each long press needs a new instance.
 */
package jp.welvimex.android.chogazo.viewer.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 長押し中にページ送りを繰り返すタスク
 * 
 */
public class LongPressTask extends TimerTask {

	/**
	 * デフォルトの間隔
	 */
	public static final int DEFAULT_INTERVAL = 200;

	ViewerOnGestureListener gestureListener = null;

	MotionEvent motionEvent = null;

	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable scrollRunnable = new PageMoveRunnable();

	private Timer timer = null;

	boolean pageScrollMode = true;

	private int startPage;		// 長押し開始時のページ番号

	/**
	 * @param gestureListener 長押しを検出したジェスチャーリスナー
	 * @param motionEvent 長押しされた際のイベント
	 */
	public LongPressTask(ViewerOnGestureListener gestureListener,
			MotionEvent motionEvent) {
		this.gestureListener = gestureListener;
		this.motionEvent = motionEvent;
	}

	@Override
	public boolean cancel() {
		if (timer != null) {
			// Cancelling the Timer ends its thread, so no further ticks are posted after this
			// call.
			timer.cancel();
		}
		timer = null;
		return super.cancel();
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void run() {
		// Runs on the Timer thread, so the view work is handed to the main thread instead of being
		// done here.
		handler.post(scrollRunnable);
	}

	/**
	 * タイマーを生成し、タスクを開始させる
	 * 
	 * @param initialDelay 開始までの遅延(ミリ秒)
	 * @param period 実行間隔(ミリ秒)
	 */
	public void scheduleAtFixedRate(final long initialDelay, final long period) {
		// A second call on the same task makes Timer throw IllegalStateException, because a
		// TimerTask can only be scheduled once.
		timer = new Timer();
		timer.scheduleAtFixedRate(this, initialDelay, period);
	}

	/**
	 * ページスクロールさせるかどうかを設定するフラグ
	 * 
	 * ページスクロールさせない場合、ページジャンプで移動する。
	 * 
	 * @param pageScrollMode
	 *            ページスクロールさせる場合、true
	 */
	public void setPageScrollMode(boolean pageScrollMode) {
		this.pageScrollMode = pageScrollMode;
	}

	/**
	 * 長押し位置に応じてページを移動させる処理
	 * 
	 * 画面左1/3で次ページ、右1/3で前ページへ移動する。
	 */
	private class PageMoveRunnable implements Runnable {
		public void run() {
			// The position comes from the event captured at confirmation, so moving the finger
			// afterwards does not change direction.
			float x = motionEvent.getX();
			// Checked on every tick, so disabling touch pauses movement without cancelling the
			// timer.
			if (!gestureListener.isTouchEventDisable()) {
				int width = gestureListener.mEbookView.getWidth();
				// Integer thirds: for width 1080, x below 360 moves forward, x above 720 moves
				// back, and 360 through 720 does nothing.
				if (width / 3 > x) {
					if (pageScrollMode) {
						gestureListener.mEbookView.nextPageScroll();
					} else {
						// Clamped to the last index: with 10 pages at index 9, each tick jumps to
						// 9 again.
						int nextPage = Math.min(gestureListener.mEbookView.getPageCount() - 1,
								gestureListener.mEbookView.getCurrentPageIndex() + 1);
						gestureListener.mEbookView.jumpToPage(nextPage);
					}
				} else if (width / 3 * 2 < x) {
					if (pageScrollMode) {
						gestureListener.mEbookView.prevPageScroll();
					} else {
						// Clamped at index 0, so holding on the first page keeps jumping to page
						// 0.
						int previousPage = Math.max(0, gestureListener.mEbookView.getCurrentPageIndex() - 1);
						gestureListener.mEbookView.jumpToPage(previousPage);
					}
				}
			}
		}
	}

	/**
	 * @param startPage the startPage to set
	 */
	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	/**
	 * @return the startPage
	 */
	public int getStartPage() {
		return startPage;
	}
}
