/*
 * Shows a web page inside one fragment and handles the confirmation dialogs for leaving to an
 * external link or another app. show and showWithResult build the same Intent (title, url, footer
 * flag, screen id) and differ only in whether a result is expected under
 * REQUEST_CODE_WEB_VIEW_WITH_RESULT. onCreate unpacks those extras and adds the fragment once, and
 * back presses go to the fragment first. A positive answer on a link dialog opens the link with
 * ACTION_VIEW and records an analytics event through the Application cast to SatelliteInterface.
 */
package net.talveren.estante.android.satellite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.util.FragmentUtil;
import net.talveren.estante.android.satellite.util.IntentUtil;
import net.talveren.estante.android.satellite.util.LogUtil;

public class WebViewActivity extends BaseBackPageNavigationActivity implements SimpleYesNoDialog.YesNoListener {

	private String mFragmentTag;

	/**
	 * 通常はこのメソッドを利用する
	 * @param caller
	 * @param nav_title
	 * @param url
	 * @param showFooter
	 */
	public static void show(Activity caller, String nav_title, String url, String screenId, boolean showFooter) {
	    Intent intent = IntentUtil.setIntent(caller, WebViewActivity.class, nav_title, url);
		intent.putExtra("showFooter", showFooter);
        intent.putExtra("screenId", screenId);
	    caller.startActivity(intent);
	}

	/**
	 * result を期待する場合
	 * @param caller
	 * @param nav_title
	 * @param url
	 * @param showFooter
	 */
	public static void showWithResult(Activity caller, String nav_title, String url, String screenId, boolean showFooter) {
		Intent intent = IntentUtil.setIntent(caller, WebViewActivity.class, nav_title, url);
		intent.putExtra("showFooter", showFooter);
        intent.putExtra("screenId", screenId);
		// The caller's onActivityResult receives this request code when the screen closes.
		caller.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_WEB_VIEW_WITH_RESULT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults used when the Intent has no extras: empty url, no footer, null screen id.
		String url = "";
		boolean showFooter = false;
		String screenId = null;
		Bundle parameter = getIntent().getExtras();
		if (parameter != null) {
			// The url key comes from a string resource; a missing entry yields an empty string,
			// not null.
			url = parameter.getString(getString(R.string.key_url), "");
			showFooter = parameter.getBoolean("showFooter", false);
			screenId = parameter.getString("screenId");
		}

		mFragmentTag = WebViewFragment.TAG;
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(mFragmentTag);
		// After recreation the FragmentManager restores the tagged fragment, so a new one is built
		// only when none exists; otherwise a second fragment would be added.
		if (fragment == null) {
			fragment = WebViewFragment.newInstance(this, url, screenId);
			// getArguments() must be non-null here, which depends on newInstance setting an
			// arguments Bundle.
			fragment.getArguments().putBoolean("showFooter", showFooter);
            fragment.getArguments().putString("screenId", screenId);
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.placeholder_for_fragment, fragment, mFragmentTag);
			ft.commit();
		}
	}

	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		String tag = WebViewFragment.TAG;
		// The fragment gets the back press first; the activity's default handling runs only when
		// the fragment does not consume it.
		if (!FragmentUtil.treatBackPressOnFragment(fragmentManager, tag)) {
			super.onBackPressed();
		}
	}

	@Override
	public void onDialogPositiveClick(int requestCode, Bundle data) {

        // Only the external-link and other-app confirmations are acted on; every other dialog id
        // falls through with no effect.
        if (requestCode == SatelliteInterface.DLG_CONFIRM_EXTERNAL_LINK
                || requestCode == SatelliteInterface.DLG_CONFIRM_OTHER_APP) {

            if (data == null) {
                throw new IllegalArgumentException("args is null.");
            }

            String url = data.getString(SatelliteInterface.BUNDLE_KEY_URL_SCHEME);

            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url is not set.");
            }

            // アナリティクス用の画面IDがセットされていなければエラーとする
            String screenId = data.getString(SatelliteInterface.BUNDLE_KEY_SCREEN_ID);
            if (TextUtils.isEmpty(screenId)) {
                throw new IllegalArgumentException("screenId is not set.");
            }

            // When no installed app can handle the link, the exception is only logged, and
            // execution still reaches the analytics call, so the event is recorded even though
            // nothing opened.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e(e);
            }

            ((SatelliteInterface)getApplication()).saveAnalysisData(SatelliteInterface.ANALYSIS_ACTION_LAUNCH_OTHER_APP, data);
        }
	}

	/**
	 * Cancelling a dialog needs no action here.
	 */
	@Override
	public void onDialogNegativeClick(int requestCode, Bundle data) {
	}
}
