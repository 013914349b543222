/*
 * Hosts the loading fragment, answers the dialogs that InitializeTask asks it to show, and opens
 * the main screen when loading finishes. OK on a network error dialog retries the step named in
 * the dialog bundle. Update dialogs either open the store listing or continue through
 * checkLayout(). UUID errors and closing errors finish the activity.
 */
package net.talveren.estante.android.satellite.loading;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.main.MainActivity;
import net.talveren.estante.android.satellite.main.MainScreenInfoUpdateManager;
import net.talveren.estante.android.satellite.util.MarketUtil;

public class LoadingActivity
	extends SatelliteBaseActivity
	implements LoadingFragment.LoadFinishListener, MainScreenInfoUpdateManager.MainScreenInfoRefresher,
	SimpleOkDialog.OkListener, SimpleYesNoDialog.YesNoListener {

	private static final int MINIMUM_DELAY = 2000;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private long mStartTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag(LoadingFragment.TAG);
		// Only a fresh launch creates the fragment. A fragment restored from saved state is
		// reused, and either one reports to this activity.
		if (fragment == null) {
			fragment = new LoadingFragment();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.placeholder_for_fragment, fragment, LoadingFragment.TAG);
			fragmentTransaction.commit();
		}
		((LoadingFragment) fragment).setLoadFinishListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onLoadFinished() {
		startMainActivity();
	}

	protected InitializeTask getInitializeTask() {
		// Expects the fragment added in onCreate to still be registered under LoadingFragment.TAG.
		return ((LoadingFragment) getSupportFragmentManager().findFragmentByTag(LoadingFragment.TAG)).getInitializeTask();
	}

	@Override
	public void onDialogOkClick(int id, Bundle args) {
		// The id test comes first, so args is never read for the UUID error dialog, which carries
		// no bundle.
		if (id == SatelliteInterface.DLG_UUID_ERROR || args.getBoolean("closeActivity", false)) {
			finish();
		} else if (id == SatelliteInterface.DLG_NETWORK_ERROR) {
			// 失敗した通信をやり直す
			int nextAction = args.getInt(InitializeTask.BUNDLE_KEY_NEXT_ACTION, InitializeTask.NEXT_ACTION_NONE);
			// A bundle without the key yields NEXT_ACTION_NONE, and the dialog just closes.
			if (nextAction == InitializeTask.NEXT_ACTION_GET_ID_TOKEN) {
				getInitializeTask().getIdToken(false);
			} else if (nextAction == InitializeTask.NEXT_ACTION_GET_ACCESS_TOKEN) {
				getInitializeTask().getAccessToken(false);
			}
		}
	}

	@Override
	public void onDialogPositiveClick(int id, Bundle args) {
		// 12(強制)、13(任意)のアップデート: ストアを開いて終了する
		MarketUtil.showAppDetailOnMarket(this, getPackageName());
		finish();
	}

	@Override
	public void onDialogNegativeClick(int id, Bundle args) {
		// Declining the optional update continues loading with the layout saved in the bundle.
		// Declining any other dialog finishes the activity.
		if (id == SatelliteInterface.DLG_CONFIRM_UPDATE) {
			getInitializeTask().checkLayout(args.getInt("LayoutPattern"));
		} else {
			finish();
		}
	}

	protected void startMainActivity() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		// finish() removes the loading screen, so Back from the main screen does not return to it.
		finish();
	}
}
