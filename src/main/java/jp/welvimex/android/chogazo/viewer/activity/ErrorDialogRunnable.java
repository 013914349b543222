/*
 * Shows the viewer error dialog for one error code. The activity and code are fixed at
 * construction, so the runnable can be handed off and run later without arguments.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import jp.welvimex.android.chogazo.viewer.dialog.ViewerErrorDialog;

/**
 * エラーダイアログを表示する処理を提供する
 */
final class ErrorDialogRunnable implements Runnable {
	
	/**
	 * 処理を実施するアクティビティ
	 */
	private ViewerActivity activity;
	
	/**
	 * エラーコード
	 */
	private int errorCode;
	
	/**
	 * 引数付きコンストラクタ
	 * @param activity 処理を実施するアクティビティ
	 * @param errorCode エラーコード
	 */
	ErrorDialogRunnable(ViewerActivity activity, int errorCode) {
		this.activity = activity;
		this.errorCode = errorCode;
	}

	/**
	 * エラーダイアログを表示する処理の本体
	 */
	@Override
	public final void run() {
		// The dialog is attached through the activity's support fragment manager and receives the
		// stored error code.
		ViewerErrorDialog.show(activity.getSupportFragmentManager(), errorCode);
	}
}
