/*
 * Base screen that takes the application as SatelliteInterface in onCreate and hands each dialog
 * request to it, passing itself as the host. It also tells whether MainActivity started it for a
 * result. It can attach a headless fragment on demand to refresh the main screen data.
 */
package net.talveren.estante.android.satellite;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import net.talveren.estante.android.satellite.main.MainActivity;
import net.talveren.estante.android.satellite.main.MainScreenInfoUpdateManager;

/**
 * アプリの画面の基底クラス. ダイアログの表示はSatelliteInterfaceに任せる.
 */
public class SatelliteBaseActivity extends AppCompatActivity implements SatelliteDialogInterface {

	protected SatelliteInterface mSatelliteInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Casts the Application, so the app's Application class must implement SatelliteInterface.
		// The dialog methods work only after onCreate has run.
		mSatelliteInterface = (SatelliteInterface) getApplication();
	}

	@Override
	public void showOkDialog(int dlgId, Bundle args) {
		mSatelliteInterface.showOkDialog(this, dlgId, args);
	}

	@Override
	public void showYesNoDialog(int dlgId, Bundle args) {
		mSatelliteInterface.showYesNoDialog(this, dlgId, args);
	}

	@Override
	public void showListDialog(int dlgId, Bundle args) {
		mSatelliteInterface.showListDialog(this, dlgId, args);
	}

	/**
	 * @return 呼び出し元(startActivityForResult)がMainActivityならtrue
	 */
	protected boolean isCallingMainActivity() {
		// getCallingActivity is null unless the screen was started with startActivityForResult, so
		// a plain startActivity gives false.
		ComponentName caller = getCallingActivity();
		return caller != null && MainActivity.class.getName().equals(caller.getClassName());
	}

	/**
	 * AMoAdのインタースティシャル広告. このビルドにはAMoAdのSDKがないので何も表示しない.
	 */
	protected void showAMoAdInterstitial(Activity activity) {
	}

	/**
	 * メイン画面の情報を更新する(MainScreenInfoUpdateManager.MainScreenInfoRefresher).
	 * 更新を行うFragmentは画面を持たず、この画面に1つだけ置く.
	 */
	public void RefreshMainScreenInfo(MainScreenInfoUpdateManager.MainScreenInfoRefreshListener listener) {
		FragmentManager fm = getSupportFragmentManager();
		// Reuses the fragment already added under TAG, so repeated calls share one instance.
		MainScreenInfoUpdateManager manager = (MainScreenInfoUpdateManager) fm.findFragmentByTag(MainScreenInfoUpdateManager.TAG);
		if (manager == null) {
			manager = new MainScreenInfoUpdateManager();
			// commitNow adds the fragment synchronously, so refresh runs on a fragment that is
			// already attached.
			fm.beginTransaction().add(manager, MainScreenInfoUpdateManager.TAG).commitNow();
		}
		manager.refresh(listener);
	}
}
