package net.talveren.estante.android.satellite.loading;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.main.MainActivity;

/**
 * Hosts LoadingFragment and moves on to MainActivity once loading reports it is finished.
 */
public class LoadingActivity
	extends AppCompatActivity
	implements LoadingFragment.LoadFinishListener {

	private static final int MINIMUM_DELAY = 2000;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private long mStartTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag(LoadingFragment.TAG);
		// Only a fresh launch creates the fragment. After recreation the existing fragment is
		// reused, but its listener is not reattached to this new activity.
		if (fragment == null) {
			fragment = new LoadingFragment();
			((LoadingFragment) fragment).setLoadFinishListener(this);
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.placeholder_for_fragment, fragment, LoadingFragment.TAG);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onLoadFinished() {
		startMainActivity();
	}

	protected void startMainActivity() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		// finish() removes the loading screen from the back stack, so Back from MainActivity does
		// not return here.
		finish();
	}
}
