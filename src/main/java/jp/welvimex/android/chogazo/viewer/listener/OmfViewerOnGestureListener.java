/*
 * Handles double taps for this viewer type. Unless touch is disabled, a double tap toggles the
 * spread display and then rebuilds the page list so that it matches the new layout.
 */
package jp.welvimex.android.chogazo.viewer.listener;

import android.view.MotionEvent;

import jp.welvimex.android.chogazo.viewer.util.LogUtil;
import jp.welvimex.android.chogazo.viewer.view.EbookView;

/**
 * GestureListenerの実装クラス
 * 
 */
public class OmfViewerOnGestureListener extends ViewerOnGestureListener {

	/**
	 * コンストラクタ
	 * 
	 * @param viewerListener {@link EbookView.ViewerListener}
	 * @param epubView {@link EbookView}
	 */
	public OmfViewerOnGestureListener(final EbookView.ViewerListener viewerListener,
			final EbookView epubView) {
		super(viewerListener, epubView);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		LogUtil.v("MotionEvent");
		if (!isTouchEventDisable()) {
			// ダブルタップ時に見開き設定を変更する
			mEbookView.spreadChange(true);
			// ページリストを初期化する
			mEbookView.pageListInit();
		}
		// Returns true even when touch is disabled, so the double tap is always consumed.
		return true;
	}
}
