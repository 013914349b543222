/*
 * Adds long-press page jumping on top of OmfViewerOnGestureListener. onDown arms a
 * LongPressDetector that is given this object as its listener. onLongPressConfirmed starts a
 * LongPressTask in jump mode that repeats every 200 ms. Any following double tap, scroll, fling or
 * single tap calls cancelLongPress. When a task was active, that event returns true without
 * reaching the parent. Unlike the fixed-layout variant, no page range is reported and no
 * single-tap flag is kept.
 */
package jp.welvimex.android.chogazo.viewer.listener;

import android.view.MotionEvent;

import jp.welvimex.android.chogazo.viewer.util.LogUtil;
import jp.welvimex.android.chogazo.viewer.view.EbookView;

/**
 * 長押し処理を行うViewerOnGestureListenerの実装クラス。
 * 
 */
public class OmfViewerOnLongPressListener extends OmfViewerOnGestureListener
		implements OnLongPressListener {

	private final LongPressDetector longPressDetector = new LongPressDetector(this);
	private LongPressTask longPressTask = null;

	/**
	 * コンストラクタ
	 * 
	 * @param viewerListener {@link EbookView.ViewerListener}
	 * @param epubView {@link EbookView}
	 */
	public OmfViewerOnLongPressListener(final EbookView.ViewerListener viewerListener,
			final EbookView epubView) {
		super(viewerListener, epubView);
	}

	/**
	 * 現在の長押し状態をキャンセルします。
	 * 
	 * @return キャンセルできたかどうか。true:キャンセルされた、false:キャンセルされなかった。
	 */
	protected boolean cancelLongPress() {
		longPressDetector.cancel();
		if (longPressTask != null) {
			longPressTask.cancel();
			// Nulling the task makes only the first gesture after a long press be consumed; later
			// ones reach the parent again.
			longPressTask = null;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onDoubleTap(final MotionEvent event) {
		if (cancelLongPress()) {
			return true;
		}
		return super.onDoubleTap(event);
	}

	@Override
	public boolean onDoubleTapEvent(final MotionEvent event) {
		if (cancelLongPress()) {
			return true;
		}
		return super.onDoubleTapEvent(event);
	}

	@Override
	public boolean onDown(final MotionEvent event) {
		// Tears down any previous detection or task before the new touch is tracked, so timers
		// never overlap.
		cancelLongPress();
		longPressDetector.start(event);
		return super.onDown(event);
	}

	@Override
	public boolean onFling(final MotionEvent event1, final MotionEvent event2,
			final float velocityX, final float velocityY) {
		if (cancelLongPress()) {
			return true;
		}
		return super.onFling(event1, event2, velocityX, velocityY);
	}

	@Override
	public void onLongPressConfirmed(final MotionEvent event) {
		LogUtil.d("onLongPressConfirmed Called");
		longPressTask = new LongPressTask(this, event);
		// Jump mode moves with jumpToPage, clamped to the first and last index, instead of
		// scrolling.
		longPressTask.setPageScrollMode(false);
		longPressTask.scheduleAtFixedRate(LongPressTask.DEFAULT_INTERVAL,
				LongPressTask.DEFAULT_INTERVAL);
	}

	@Override
	public void onLongPressDetectionCanceled() {
		cancelLongPress();
	}

	@Override
	public boolean onScroll(final MotionEvent event1, final MotionEvent event2,
			final float distanceX, final float distanceY) {
		if (cancelLongPress()) {
			return true;
		}
		return super.onScroll(event1, event2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapConfirmed(final MotionEvent event) {
		if (cancelLongPress()) {
			return true;
		}
		return super.onSingleTapConfirmed(event);
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent event) {
		// This is usually the first event after releasing a long press, so returning true here
		// keeps the release from acting as a tap.
		if (cancelLongPress()) {
			return true;
		}
		return super.onSingleTapUp(event);
	}
}
