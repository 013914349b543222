/*
 * Base for screens that show only a progress layout while an API call runs. Back is ignored. A
 * network error calls showRetryDialog, which subclasses override, and the dialog callbacks are
 * left empty for subclasses to fill.
 */
package net.talveren.estante.android.satellite;

import android.os.Bundle;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;

/**
 * 通信中の表示だけを持つ画面の基底クラス. 通信が終わると結果を返して閉じる.
 * 通信中はバックキーを受け付けない.
 */
public class ProgressActivity extends SatelliteBaseActivity
		implements SimpleOkDialog.OkListener, SimpleYesNoDialog.YesNoListener {

	/**
	 * 実行中のAPI
	 */
	protected NormalApiCaller mApiCaller;

	/**
	 * 通信エラー時はリトライのダイアログを出す
	 */
	protected ApiErrorListener mApiErrorListener = new ApiErrorListener() {
		@Override
		public void onApiError(ApiErrorInfo info) {
			// Goes through the overridable method, so each subclass picks its own retry dialog.
			showRetryDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_progress);
	}

	protected void showRetryDialog() {
		showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
	}

	/**
	 * super is not called, so back never closes this screen.
	 */
	@Override
	public void onBackPressed() {
		// 通信中は戻らない
	}

	@Override
	public void onDialogOkClick(int id, Bundle args) {
	}

	@Override
	public void onDialogPositiveClick(int id, Bundle args) {
	}

	@Override
	public void onDialogNegativeClick(int id, Bundle args) {
	}
}
