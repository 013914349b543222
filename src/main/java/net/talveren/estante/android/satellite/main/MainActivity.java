/*
 * Hosts the main screen: a drawer menu, a stack of fragments rooted at MainFragment, and a
 * login-bonus check made on first creation. Fragment push, replace and pop, and the login bonus
 * dialog, are all sent as messages to mPauseHandler, which runs them against the FragmentManager
 * and keeps a stack of fragment tags in step with the back stack. That tag stack is saved in
 * onSaveInstanceState and restored in onCreate, and getCurrentFragmentTag reads its top.
 * List-dialog callbacks are forwarded to the fragment with that top tag, and yes/no dialog
 * callbacks are handled here by dialog id.
 */
package net.talveren.estante.android.satellite.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.ListDialogFragment;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.WebViewActivity;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.point.LoginPointRequest;
import net.talveren.estante.android.satellite.api.point.LoginPointResponse;
import net.talveren.estante.android.satellite.contact_us.ContactUsActivity;
import net.talveren.estante.android.satellite.menu.MenuData;
import net.talveren.estante.android.satellite.menu.MenuDataSource;
import net.talveren.estante.android.satellite.menu.MenuListAdapter;
import net.talveren.estante.android.satellite.notice.NoticeActivity;
import net.talveren.estante.android.satellite.point.PointActivity;
import net.talveren.estante.android.satellite.point_history.PointHistoryActivity;
import net.talveren.estante.android.satellite.tutorial.TutorialActivity;
import net.talveren.estante.android.satellite.util.FragmentPauseHandler;
import net.talveren.estante.android.satellite.util.FragmentUtil;
import net.talveren.estante.android.satellite.util.IntentUtil;
import net.talveren.estante.android.satellite.util.LogUtil;
import net.talveren.estante.android.satellite.util.SatellitePreferencesUtil;
import net.talveren.estante.android.satellite.viewer.EpisodeDirectionInfo;

/**
 * メイン画面. ドロワーメニューと、MainFragmentを根にしたFragmentのスタックを持つ.
 * Fragmentの入れ替えとログインボーナスの表示はFragmentPauseHandlerを通し、画面が止まっている間は再開まで待つ.
 */
public class MainActivity extends SatelliteBaseActivity implements MainScreenInfoUpdateManager.MainScreenInfoRefresher,
		ListDialogFragment.ListDialogListener, SimpleYesNoDialog.YesNoListener {

	/**
	 * Bundle key for the handler's tag stack; it is written in onSaveInstanceState and read in
	 * onCreate when the activity is recreated.
	 */
	private static final String KEY_TAG_STACK = "fragmentTagStack";

	protected DrawerLayout mDrawerLayout;

	protected FragmentPauseHandler mPauseHandler = new FragmentPauseHandler() {
		// Returning true for every message means none is discarded while the handler is paused;
		// each one is kept for processing after resume.
		@Override
		protected boolean storeMessage(Message message) {
			return true;
		}

		@Override
		protected void processMessage(Message message) {
			FragmentManager fm = getSupportFragmentManager();
			// For MSG_POP_FRAGMENT the message comes from sendEmptyMessage, so obj is null; only
			// the set, push and login bonus cases read this bundle.
			Bundle data = (Bundle) message.obj;
			switch (message.what) {
				// There is no break here, so after removing the top entry control runs on into the
				// push case. Replacing is therefore "pop, then push" with the same bundle.
				case MSG_SET_FRAGMENT:
					// 最上部を外してから積む
					fm.popBackStack();
					popCurrentFragmentTag();
				case MSG_PUSH_FRAGMENT: {
					String tag = data.getString(KEY_TAG);
					Bundle args = data.getBundle(KEY_ARGS);
					// The fragment class travels as a Serializable Class object and is created by
					// name. Null args become an empty Bundle, so every fragment pushed this way
					// gets an arguments bundle.
					Fragment fragment = Fragment.instantiate(MainActivity.this, ((Class<?>) data.getSerializable(KEY_CLASS)).getName(),
							args != null ? args : new Bundle());
					// FragmentUtilはバックスタックの名前でFragmentを探すので、名前はタグと同じにする
					fm.beginTransaction().replace(R.id.placeholder_for_fragment, fragment, tag).addToBackStack(tag).commit();
					// Each back-stack push here is paired with a tag push, and each popBackStack
					// with popCurrentFragmentTag. That pairing keeps getCurrentFragmentTag
					// pointing at the fragment shown.
					pushCurrentFragmentTag(tag);
					break;
				}
				case MSG_POP_FRAGMENT:
					fm.popBackStack();
					popCurrentFragmentTag();
					break;
				case MSG_SHOW_LOGIN_BONUS_DIALOG:
					// The login bonus dialog receives the bundle built by
					// LoginBonusDialog.createArgs in mLoginPointListener, with 0 as the second
					// argument.
					mSatelliteInterface.showLoginBonusDialog(MainActivity.this, 0, data);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		// The adapter is final because the click listener below reads it to map a list position to
		// its MenuData.
		final MenuListAdapter adapter = new MenuListAdapter(this);
		adapter.setData(new MenuDataSource(this).getMenuDataList());
		ListView drawerList = (ListView) findViewById(R.id.main_drawer_list);
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMenuItemClick((MenuData) adapter.getItem(position));
			}
		});

		// The handler gets its activity and interface before anything can post to it, including
		// the login-point response started a few lines below.
		mPauseHandler.setActivity(this);
		mPauseHandler.setSatelliteInterface(mSatelliteInterface);
		// On first creation MainFragment is placed without addToBackStack, so it is the root that
		// back presses cannot pop, and the tag stack starts with its tag. On recreation the
		// FragmentManager restores the fragments itself, so only the tag stack is read back.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.placeholder_for_fragment, new MainFragment(), MainFragment.TAG).commit();
			mPauseHandler.setCurrentFragmentTag(MainFragment.TAG);

			// The response goes to mLoginPointListener, which posts through the handler; a bonus
			// dialog arriving while the activity is paused waits until resume.
			new NormalApiCaller<>(this, LoginPointRequest.class, LoginPointResponse.class, mLoginPointListener, null).execute(true);
			LeadAppReviewDialog.showIfNecessary(this);
		} else {
			mPauseHandler.setCurrentFragmentTagStack(savedInstanceState.getStringArrayList(KEY_TAG_STACK));
		}

		// These two initialisations run on every creation, including recreations after a
		// configuration change.
		mSatelliteInterface.initZenmeRa(this);
		mSatelliteInterface.initUnityAds(this, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler follows the activity's lifecycle: pause() in onPause stops message
		// processing, and resume() here lets held messages run.
		mPauseHandler.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPauseHandler.pause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList(KEY_TAG_STACK, mPauseHandler.getCurrentFragmentTagStack());
	}

	/**
	 * ログインボーナス: スタンプが前回表示したときから変わっていればダイアログを出す
	 */
	protected Response.Listener<LoginPointResponse> mLoginPointListener = new Response.Listener<LoginPointResponse>() {
		@Override
		public void onResponse(LoginPointResponse response) {
			SatellitePreferencesUtil pref = new SatellitePreferencesUtil(MainActivity.this);
			// isSuccess is checked first, so response.data is only read on success. The dialog
			// appears only when the stamp version differs from the stored one, and the new version
			// is stored before showing. Example: stored "3", response "4" stores "4" and shows the
			// dialog; the next "4" shows nothing.
			if (response.isSuccess() && !response.data.version.equals(pref.getStampVersion())) {
				pref.setStampVersion(response.data.version);
				// The dialog is opened with the INIT action and 0 as the third argument.
				Bundle args = LoginBonusDialog.createArgs(response.data, LoginBonusDialog.Action.INIT, 0);
				mPauseHandler.sendMessage(mPauseHandler.obtainMessage(FragmentPauseHandler.MSG_SHOW_LOGIN_BONUS_DIALOG, args));
			}
		}
	};

	/**
	 * 現在表示しているFragmentのタグ
	 */
	public String getCurrentFragmentTag() {
		return mPauseHandler.getCurrentFragmentTag();
	}

	/**
	 * Fragmentを積む. bundle: "class"(Fragmentのクラス), "tag", "args"(Fragmentの引数)
	 */
	public void registPushFragment(Bundle bundle) {
		// The bundle must carry FragmentPauseHandler.KEY_CLASS, KEY_TAG and optionally KEY_ARGS,
		// as MainFragment.pushFragment builds it; the push runs on the handler, so it may wait
		// until resume.
		mPauseHandler.sendMessage(mPauseHandler.obtainMessage(FragmentPauseHandler.MSG_PUSH_FRAGMENT, bundle));
	}

	/**
	 * 最上部のFragmentを入れ替える. bundleはregistPushFragmentと同じ
	 */
	public void registReplaceFragment(Bundle bundle) {
		// The message is handled by popping the top fragment and tag, then pushing the new one in
		// the same pass.
		mPauseHandler.sendMessage(mPauseHandler.obtainMessage(FragmentPauseHandler.MSG_SET_FRAGMENT, bundle));
	}

	/**
	 * 最上部のFragmentを外す
	 */
	public void registPopFragment() {
		// The message is sent with no bundle; the handler pops both the back stack and the tag
		// stack.
		mPauseHandler.sendEmptyMessage(FragmentPauseHandler.MSG_POP_FRAGMENT);
	}

	/**
	 * ポイント画面を表示する
	 */
	public void showPointFragment() {
		// The point screen is a separate activity started under REQUEST_CODE_MENU, the same code
		// the drawer's screens use.
		startActivityForResult(IntentUtil.setIntent(this, PointActivity.class, getString(R.string.action_point)),
				SatelliteInterface.REQUEST_CODE_MENU);
	}

	protected void onMenuItemClick(MenuData data) {
		// Notice, point history and contact open activities titled with the menu title. Help,
		// about, privacy and EULA open WebViewActivity with a URL resource and an analysis screen
		// id; help is the only one passed true as the last argument.
		switch (data.menuID) {
			case R.id.nav_notice:
				startActivityForResult(IntentUtil.setIntent(this, NoticeActivity.class, data.title), SatelliteInterface.REQUEST_CODE_MENU);
				break;
			case R.id.nav_point_use_history:
				startActivityForResult(IntentUtil.setIntent(this, PointHistoryActivity.class, data.title), SatelliteInterface.REQUEST_CODE_MENU);
				break;
			case R.id.nav_contact:
				startActivityForResult(IntentUtil.setIntent(this, ContactUsActivity.class, data.title), SatelliteInterface.REQUEST_CODE_MENU);
				break;
			case R.id.nav_tutorial_viewer:
				TutorialActivity.showTutorial(this, TutorialActivity.TUTORIAL_TYPE.VIEWER);
				break;
			case R.id.nav_help:
				WebViewActivity.showWithResult(this, data.title, getString(R.string.url_help), SatelliteInterface.ANALYSIS_SCREEN_ID_HELP, true);
				break;
			case R.id.nav_about:
				WebViewActivity.showWithResult(this, data.title, getString(R.string.url_about), SatelliteInterface.ANALYSIS_SCREEN_ID_ABOUT, false);
				break;
			case R.id.nav_privacy:
				WebViewActivity.showWithResult(this, data.title, getString(R.string.url_privacy), SatelliteInterface.ANALYSIS_SCREEN_ID_PRIVACY, false);
				break;
			case R.id.nav_eula:
				WebViewActivity.showWithResult(this, data.title, getString(R.string.url_eula), SatelliteInterface.ANALYSIS_SCREEN_ID_EULA, false);
				break;
			// Returning here leaves the drawer open; every handled item falls through to
			// closeDrawers below.
			default:
				// バージョン、区切り線、ロック中の項目は何もしない
				return;
		}
		mDrawerLayout.closeDrawers();
	}

	@Override
	public void onBackPressed() {
		// Fragment handling is given the root tag MainFragment.TAG; the activity's default back
		// handling runs only when that call returns false.
		if (!FragmentUtil.treatBackPressOnFragment(getSupportFragmentManager(), MainFragment.TAG)) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SatelliteInterface gets the first chance at every result. Only results it does not claim
		// reach super, which as a FragmentActivity also routes results of requests started from
		// fragments.
		if (!mSatelliteInterface.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onListDialogItemClick(int requestCode, int position, Bundle args) {
		// The event goes to the fragment whose tag is on top of the handler's stack. If that
		// fragment does not implement the listener, the event is dropped.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(getCurrentFragmentTag());
		if (fragment instanceof ListDialogFragment.ListDialogListener) {
			((ListDialogFragment.ListDialogListener) fragment).onListDialogItemClick(requestCode, position, args);
		}
	}

	@Override
	public void onListDialogCancel(int requestCode, Bundle args) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(getCurrentFragmentTag());
		if (fragment instanceof ListDialogFragment.ListDialogListener) {
			((ListDialogFragment.ListDialogListener) fragment).onListDialogCancel(requestCode, args);
		}
	}

	@Override
	public void onDialogPositiveClick(int id, Bundle args) {
		// DLG_EPUB_DOWNLOAD downloads the episode again from the EpisodeDirectionInfo in args.
		// DLG_CONFIRM_BROWSER_LINK opens the URL stored in args by MainFragment's banner click.
		// The analysis record is saved even when no app could handle the URL, because the
		// ActivityNotFoundException is only logged.
		if (id == SatelliteInterface.DLG_EPUB_DOWNLOAD) {
			// ダウンロードし直す
			EpisodeDirectionInfo info = args.getParcelable(SatelliteInterface.BUNDLE_KEY_EPISODE_DIRECTION_INFO);
			mSatelliteInterface.downloadEpub(new SatelliteInterface.DownloadEpubInfo(this, info));
		} else if (id == SatelliteInterface.DLG_CONFIRM_BROWSER_LINK) {
			// バナーの外部リンク
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString(SatelliteInterface.BUNDLE_KEY_URL_SCHEME))));
			} catch (ActivityNotFoundException e) {
				LogUtil.e(e);
			}
			mSatelliteInterface.saveAnalysisData(SatelliteInterface.ANALYSIS_ACTION_LAUNCH_OTHER_APP, args);
		}
	}

	@Override
	public void onDialogNegativeClick(int id, Bundle args) {
		// Only the EPUB dialog acts on "no", opening the viewer with the same
		// EpisodeDirectionInfo; negative clicks on other dialogs are ignored.
		if (id == SatelliteInterface.DLG_EPUB_DOWNLOAD) {
			// ダウンロード済みのもので読む
			EpisodeDirectionInfo info = args.getParcelable(SatelliteInterface.BUNDLE_KEY_EPISODE_DIRECTION_INFO);
			mSatelliteInterface.callViewer(this, info);
		}
	}
}
