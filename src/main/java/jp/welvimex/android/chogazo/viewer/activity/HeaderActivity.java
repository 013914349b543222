/*
 * Base for screens whose header is the support action bar. Showing or hiding that bar also clears
 * or sets the window's fullscreen flag, on Jelly Bean and later only. It offers helpers for the
 * title, the back indicator and status-bar overlay layout. Tapping the home button finishes the
 * activity.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import jp.welvimex.android.chogazo.viewer.util.LogUtil;
import jp.welvimex.android.chogazo.viewer.util.StringUtil;

public abstract class HeaderActivity extends ActionBarActivity {

	/**
	 * ヘッダ表示を行う
	 */
	protected void showActionBar() {
		getSupportActionBar().show();
		// Below Jelly Bean only the bar is toggled, and the window's fullscreen flag is left as it
		// is.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			setFullscreen(false);
		}
	}

	/**
	 * ヘッダ非表示を行う
	 */
	protected void hideActionBar() {
		getSupportActionBar().hide();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			setFullscreen(true);
		}
	}

	/**
	 * Requests the overlay window feature, which must be done before content is set, so the bar
	 * floats over the layout instead of pushing it down.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void initActionBarOverlay() {
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	}

	/**
	 * ヘッダタイトルを設定
	 *
	 * @param title ヘッダタイトル
	 * @param subTitle ヘッダサブタイトル
	 */
	protected void setHeaderTitle(String title, String subTitle) {
		getSupportActionBar().setTitle(title);
		// The subtitle is set only when it is non-empty, so an earlier subtitle stays when null or
		// an empty string is passed.
		if (!StringUtil.isEmpty(subTitle))
			getSupportActionBar().setSubtitle(subTitle);
	}

	/**
	 * ヘッダを戻るボタンに変更
	 *
	 * @param resId ホームアイコン
	 */
	protected void setHomeAsUpIndicator(int resId) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Hides the app icon and shows the given drawable as the up indicator. A tap on it arrives
		// as android.R.id.home in onOptionsItemSelected.
		actionBar.setHomeButtonEnabled(true);
		actionBar.setHomeAsUpIndicator(resId);
	}

	protected void setFullscreen(final boolean fullscreen) {
		if (fullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void setStatusBarOverlay(final View v, final boolean fullscreen) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			if (fullscreen) {
				// The layout flags let the view's content extend under the status bar while
				// keeping its insets stable. Passing false restores the default visibility. On
				// versions before Jelly Bean this does nothing.
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
			else {
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.v();
		// The home/up tap closes this screen. Any other item is passed to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
