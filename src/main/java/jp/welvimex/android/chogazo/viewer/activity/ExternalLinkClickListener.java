/*
 * Forwards an external link URI tapped in the ebook view to the viewer activity. The activity is
 * reached through the setup runnable that registers this listener.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import android.net.Uri;

import jp.welvimex.android.chogazo.viewer.view.EbookView;

/**
 * 外部へのリンクがクリックされた際の処理を提供する
 */
final class ExternalLinkClickListener implements EbookView.ExternalLinkListener {

	/**
	 * 処理を実施するオーナー
	 */
	private ViewerSetupRunnable owner;
	
	/**
	 * 引数付きコンストラクタ
	 */
	ExternalLinkClickListener(ViewerSetupRunnable owner) {
		this.owner = owner;
	}

	/**
	 * 外部へのリンクがクリックされた際の処理
	 */
	@Override
	public final void onExternalLinkClicked(Uri uri) {
		owner.activity.onExternalLinkClicked(uri);
	}
}
