/*
 * Asks the user to confirm launching the linked app and finishes at once on "no". On "yes" it sets
 * mJumped and opens that app through JumpPlusUtil with the data id from the start intent. When the
 * activity restarts with the flag set, it clears the flag and calls callPurchaseJump. It finishes
 * once a result arrives under REQUEST_CODE_JUMPPLUS_PROGRESS. Whether the status bar is hidden
 * comes from the caller's intent and is passed on to the re-check call.
 */
package net.talveren.estante.android.satellite.jump_plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import net.talveren.estante.android.satellite.ProgressActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.util.JumpPlusUtil;

/**
 * 購入のため連携アプリを開く(確認28). 連携アプリから戻ると購入状態を確認し直す.
 */
public class PurchaseJumpActivity extends ProgressActivity {

	private static final String KEY_HIDE_STATUS_BAR = SatelliteInterface.BUNDLE_KEY_HIDE_STATUS_BAR;

	protected boolean mHideStatusBar;

	/**
	 * 連携アプリを開いた後ならtrue
	 */
	protected boolean mJumped;

	/**
	 * Starts this screen for a result under REQUEST_CODE_JUMPPLUS_PURCHASE, so the caller receives
	 * the outcome under that code. The data id and the hide flag travel as intent extras that
	 * onCreate and onDialogPositiveClick read back.
	 */
	public static void show(Activity callerActivity, String dataId, boolean hideStatusBar) {
		Intent intent = new Intent(callerActivity, PurchaseJumpActivity.class);
		intent.putExtra(SatelliteInterface.BUNDLE_KEY_JUMP_PLUS_DATA_ID, dataId);
		intent.putExtra(KEY_HIDE_STATUS_BAR, hideStatusBar);
		callerActivity.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_JUMPPLUS_PURCHASE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is added to the window before the base onCreate runs; a missing
		// extra means the status bar stays visible.
		mHideStatusBar = getIntent().getBooleanExtra(KEY_HIDE_STATUS_BAR, false);
		if (mHideStatusBar) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		// The dialog is shown only on first creation, so a recreated activity does not add a
		// second confirmation.
		if (savedInstanceState == null) {
			showYesNoDialog(SatelliteInterface.DLG_CONFIRM_LAUNCH_JUMP_PLUS, null);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mJumped) {
			// 連携アプリから戻った: 購入状態を確認し直す
			mJumped = false;
			mSatelliteInterface.callPurchaseJump(this, true, mHideStatusBar);
		}
	}

	@Override
	public void onDialogPositiveClick(int id, Bundle args) {
		// The flag is set before the other app opens, so the onRestart that follows the return
		// sees it. onRestart runs only after onStop, so the dialog alone does not trigger the
		// re-check.
		mJumped = true;
		new JumpPlusUtil(this).callJumpPlus(this, SatelliteInterface.ANALYSIS_SCREEN_ID_PURCHASE_JUMP,
				getIntent().getStringExtra(SatelliteInterface.BUNDLE_KEY_JUMP_PLUS_DATA_ID));
	}

	@Override
	public void onDialogNegativeClick(int id, Bundle args) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results under any other request code leave this screen open.
		super.onActivityResult(requestCode, resultCode, data);
		// 確認し直した結果で閉じる
		if (requestCode == SatelliteInterface.REQUEST_CODE_JUMPPLUS_PROGRESS) {
			finish();
		}
	}
}
