/*
 * Mirrors the ebook view's jump-back availability onto the viewer menu, enabling or disabling its
 * back button each time the view reports a change.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import jp.welvimex.android.chogazo.viewer.view.EbookView;

/**
 * 「戻る」の可否が変化した際の処理
 */
final class JumpBackStateListener implements EbookView.JumpBackListener {

	/**
	 * 処理を実施するオーナー
	 */
	private ViewerSetupRunnable owner;
	
	/**
	 * 引数付きコンストラクタ
	 */
	JumpBackStateListener(ViewerSetupRunnable owner) {
		this.owner = owner;
	}
	
	/**
	 * 「戻る」ボタンの有効状態を切り替える
	 */
	@Override
	public final void onJumpBackStateChanged(boolean enabled) {
		owner.activity.mViewerMenu.setJumpBackEnable(enabled);
	}
}
