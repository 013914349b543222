/*
 * Runs a chain of up to three API calls, each started from the previous call's listener:
 * association, then purchase status, then a point award when the content is purchased. A static
 * flag, guarded by a lock, stops show from starting a second instance until onDestroy clears it.
 * Every failure leads to the same retry dialog, and its yes restarts the chain from association. A
 * dialog's OK or no just finishes the screen; only the path for an unpurchased first try returns
 * data as the result.
 */
package net.talveren.estante.android.satellite.jump_plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.ProgressActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.BaseApiResponse;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.jump_plus.JumpPlusAssociationRequest;
import net.talveren.estante.android.satellite.api.jump_plus.JumpPlusAssociationResponse;
import net.talveren.estante.android.satellite.api.jump_plus.JumpPlusPurchaseRequest;
import net.talveren.estante.android.satellite.api.jump_plus.JumpPlusPurchaseResponse;
import net.talveren.estante.android.satellite.api.point.PointAddRequest;
import net.talveren.estante.android.satellite.api.point.PointAddResponse;
import net.talveren.estante.android.satellite.main.MainScreenInfoUpdateManager;

/**
 * 連携アプリとの同期: 連携(association)のあと購入状態(purchase)を確認する.
 * 購入済みならポイントを受け取って23を表示する. 未購入なら、確認し直し(retry)のときは24を表示し、
 * そうでなければ購入画面(PurchaseJumpActivity)へ進む結果を返す.
 * 連携アプリ未ログインは34、それ以外の失敗は22(リトライ).
 */
public class JumpPlusProgressActivity extends ProgressActivity {

	/**
	 * Keys shared through SatelliteInterface, so the status-bar choice can be forwarded in the
	 * result intent under the same key.
	 */
	private static final String KEY_RETRY = SatelliteInterface.BUNDLE_KEY_RETRY;
	private static final String KEY_HIDE_STATUS_BAR = SatelliteInterface.BUNDLE_KEY_HIDE_STATUS_BAR;

	/**
	 * 二重起動を防ぐフラグ
	 */
	protected static boolean sProcessing = false;
	/**
	 * Lock for sProcessing, so show and onDestroy see the same value from any thread.
	 */
	protected final static Object sObject = new Object();

	protected boolean mRetry;
	protected boolean mHideStatusBar;

	public static boolean isProcessing() {
		synchronized (sObject) {
			return sProcessing;
		}
	}

	public static void setProcessing(boolean running) {
		synchronized (sObject) {
			sProcessing = running;
		}
	}

	/**
	 * The flag is set before the activity starts, so a second call while this screen exists does
	 * nothing until onDestroy clears it.
	 */
	public static void show(Activity callerActivity, boolean retry, boolean hideStatusBar) {
		if (!isProcessing()) {
			setProcessing(true);
			Intent intent = new Intent(callerActivity, JumpPlusProgressActivity.class);
			intent.putExtra(KEY_RETRY, retry);
			intent.putExtra(KEY_HIDE_STATUS_BAR, hideStatusBar);
			callerActivity.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_JUMPPLUS_PROGRESS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the fullscreen flag is on the window before
		// ProgressActivity.onCreate sets the layout.
		mRetry = getIntent().getBooleanExtra(KEY_RETRY, false);
		mHideStatusBar = getIntent().getBooleanExtra(KEY_HIDE_STATUS_BAR, false);
		if (mHideStatusBar) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after creation completes, recreation included, so each new instance starts a fresh
		// association call.
		callAssociationApi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag so show can start the screen again.
		setProcessing(false);
	}

	protected void callAssociationApi() {
		mApiCaller = new NormalApiCaller<>(this, JumpPlusAssociationRequest.class, JumpPlusAssociationResponse.class,
				mAssociationListener, mApiErrorListener);
		mApiCaller.execute(true);
	}

	protected Response.Listener<JumpPlusAssociationResponse> mAssociationListener = new Response.Listener<JumpPlusAssociationResponse>() {
		@Override
		public void onResponse(JumpPlusAssociationResponse response) {
			// On success, the purchase check becomes the running call and replaces mApiCaller.
			if (response.isSuccess()) {
				mApiCaller = new NormalApiCaller<>(JumpPlusProgressActivity.this, JumpPlusPurchaseRequest.class,
						JumpPlusPurchaseResponse.class, mPurchaseListener, mApiErrorListener);
				mApiCaller.execute(true);
			} else if (BaseApiResponse.RESULT_CD_OUTER_SERVER_AUTH_ERROR.equals(response.result_cd)) {
				showOkDialog(SatelliteInterface.DLG_JUMP_PLUS_NOT_SIGNIN, null);
			} else {
				showRetryDialog();
			}
		}
	};

	protected Response.Listener<JumpPlusPurchaseResponse> mPurchaseListener = new Response.Listener<JumpPlusPurchaseResponse>() {
		@Override
		public void onResponse(JumpPlusPurchaseResponse response) {
			if (!response.isSuccess()) {
				showRetryDialog();
			} else if (response.data.purchased) {
				// 購入のポイントを受け取る
				mApiCaller = new NormalApiCaller<>(JumpPlusProgressActivity.this, PointAddRequest.class,
						PointAddResponse.class, mPointAddListener, mApiErrorListener);
				// Tags the point request with the purchase action id, sent as a string parameter.
				mApiCaller.getParams().put(MainScreenInfoUpdateManager.KEY_PARAMS_ACTION_ID,
						Integer.toString(PointAddRequest.ACTION_PURCHASE_JUMP));
				mApiCaller.execute(true);
			} else if (mRetry) {
				showOkDialog(SatelliteInterface.DLG_JUMP_PLUS_PURCHASE_NOT_PURCHASED, null);
			} else {
				Intent data = new Intent();
				// Next action 1 and the content data id go back to the caller, along with the
				// status-bar choice, so the next screen can match it.
				data.putExtra(SatelliteInterface.BUNDLE_KEY_JUMP_PLUS_NEXT_ACTION, 1);
				data.putExtra(SatelliteInterface.BUNDLE_KEY_JUMP_PLUS_DATA_ID, response.data.content_data_id);
				data.putExtra(KEY_HIDE_STATUS_BAR, mHideStatusBar);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	};

	protected Response.Listener<PointAddResponse> mPointAddListener = new Response.Listener<PointAddResponse>() {
		@Override
		public void onResponse(PointAddResponse response) {
			if (response.isSuccess()) {
				// Saves the new point total in the app before announcing the award.
				mSatelliteInterface.setCurrentPoint(response.data.total_points);
				showOkDialog(SatelliteInterface.DLG_JUMP_PLUS_PURCHASE_PURCHASED, null);
			} else {
				showRetryDialog();
			}
		}
	};

	@Override
	protected void showRetryDialog() {
		showYesNoDialog(SatelliteInterface.DLG_JUMP_PLUS_ASSOCIATION_ERROR, null);
	}

	@Override
	public void onDialogPositiveClick(int id, Bundle args) {
		// Any yes restarts from association, even when the failure came in a later step, so the
		// earlier steps run again.
		callAssociationApi();
	}

	@Override
	public void onDialogNegativeClick(int id, Bundle args) {
		// Finishes without setting a result, so the caller receives RESULT_CANCELED.
		finish();
	}

	@Override
	public void onDialogOkClick(int id, Bundle args) {
		// OK also finishes without a result, so the caller sees RESULT_CANCELED even after points
		// were awarded.
		finish();
	}
}
