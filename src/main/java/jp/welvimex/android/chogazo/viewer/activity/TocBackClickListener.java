package jp.welvimex.android.chogazo.viewer.activity;

import android.view.View;

/**
 * 目次画面の戻るボタン用リスナ
 */
final class TocBackClickListener implements View.OnClickListener {
	
	/**
	 * 処理を実施するアクティビティ
	 */
	private TocActivity activity;
	
	/**
	 * 引数付きコンストラクタ
	 * @param activity 処理を実施するアクティビティ
	 */
	TocBackClickListener(TocActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 戻るボタンが押下された際の処理
	 * @param view 戻るボタン
	 */
	@Override
	public final void onClick(View view) {
		// Delegates to the activity's own back handling, so the header button and the hardware
		// back key behave the same.
		activity.onBackPressed();
	}
}
