package jp.welvimex.android.chogazo.viewer.listener;

import android.view.MotionEvent;

/**
 * 長押し処理を行うためのinterface。
 * 
 */
public interface OnLongPressListener {
	/**
	 * 長押し状態発生時に呼ばれます。
	 * 
	 * @param event タッチされた際のイベント
	 */
	void onLongPressConfirmed(MotionEvent event);

	/**
	 * 長押し状態のキャンセルされた際に呼ばれます。
	 */
	void onLongPressDetectionCanceled();
}
