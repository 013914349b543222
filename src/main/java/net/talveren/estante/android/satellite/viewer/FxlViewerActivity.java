/*
 * Runs the fixed-layout viewer inside the app. onCreate reads the episode being shown and the
 * application's SatelliteInterface, which every later step uses for dialogs, navigation, marks and
 * analysis. The menu built in createViewerMenu turns on flick mode, so a flick past the first or
 * last page reaches onHorizontalFlick, which opens the previous or next episode, a point check or
 * an end-of-content screen. Those screens report back through onActivityResult, which passes an OK
 * result on to this activity's caller and finishes. The mark button lays a FeelGoodView over the
 * page, and a tap on it is turned into image pixel coordinates and handed to addFavorite.
 */
package net.talveren.estante.android.satellite.viewer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.activity.ViewerActivity;
import jp.welvimex.android.chogazo.viewer.exception.LoadImageException;
import jp.welvimex.android.chogazo.viewer.menu.ViewerMenu;
import jp.welvimex.android.chogazo.viewer.view.EbookMode;
import jp.welvimex.android.chogazo.viewer.view.FlickableEbookView;

import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.content.ContentData;
import net.talveren.estante.android.satellite.util.LogUtil;
import net.talveren.estante.android.satellite.view.FeelGoodView;

/**
 * アプリのビューア(固定レイアウト). ビューアのメニューにマーク(いいね)と見開きのボタンを足し、
 * 最初・最後のページから外へのフリックで前後の話や作品の終わりの画面へ進む.
 * 進んだ先の結果(読む、ダウンロードする)は呼び出し元に返して閉じる.
 */
public class FxlViewerActivity extends ViewerActivity implements FlickableEbookView.ViewerListenerEx,
		FlickableEbookView.FlickListener, FeelGoodView.FeelGoodListener {

	/**
	 * Cast from the Application in onCreate, so the Application class must implement
	 * SatelliteInterface or onCreate throws ClassCastException.
	 */
	protected SatelliteInterface mSatelliteInterface;

	/**
	 * 表示中の話
	 */
	protected EpisodeDirectionInfo mInfo;

	/**
	 * マークを付ける場所を選ぶ画面(選んでいる間だけある)
	 */
	protected FeelGoodView mFeelGoodView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSatelliteInterface = (SatelliteInterface) getApplication();
		// The episode info must be in the intent: if the extra is missing, mInfo is null and the
		// next line throws.
		mInfo = getIntent().getParcelableExtra(SatelliteInterface.BUNDLE_KEY_EPISODE_DIRECTION_INFO);
		mSatelliteInterface.setLastReferredContentId(mInfo.contentId);
	}

	@Override
	protected ViewerMenu createViewerMenu(View menuView) {
		// The cast assumes the base viewer made a FlickableEbookView. setFlickMode(true) is what
		// lets flicks past the first or last page reach onHorizontalFlick and onVerticalFlick
		// below.
		FlickableEbookView ebookView = (FlickableEbookView) mEbookView;
		ebookView.setFlickListener(this);
		ebookView.setFlickMode(true);

		// ViewerMenuCallbacksはビューアのパッケージの中だけのクラスなので、同じ処理をここにも持つ
		SatelliteViewerMenu menu = new SatelliteViewerMenu(menuView) {
			@Override
			public void onMarkButtonClicked() {
				closeOptionMenu();
				showFeelGoodView();
			}

			@Override
			public void onSpreadButtonClicked(boolean isChecked) {
				// spreadChange and then pageListInit rebuild the page list for the new layout. The
				// check state is read back from mEbookMode, not from isChecked, so it shows the
				// mode actually in effect.
				mEbookView.spreadChange(true);
				mEbookView.pageListInit();
				setSpreadChecked(mEbookMode.isSpread());
			}

			@Override
			public void onAutoPlayButtonClicked() {
				// The interval setting is in seconds and the timer takes milliseconds, so a
				// setting of 5 becomes 5000.
				mAutoPlayTimer.setInterval(mEbookMode.getAutoPlayInterval() * 1000);
				mAutoPlayTimer.togglePlay();
			}

			@Override
			public void onBrightnessButtonClicked() {
				showBrightnessDialog();
			}

			@Override
			public void onTocButtonClicked() {
				showTocActivity();
			}

			@Override
			public void onMarkListButtonClicked() {
				showBookmarkActivity();
			}

			@Override
			public void onAddBookmarkButtonClicked() {
				showAddBookmarkDialog();
			}

			@Override
			public void onJumpBackButtonClicked() {
				closeOptionMenu();
				mAutoPlayTimer.resetElapsedTime();
				mEbookView.jumpBack();
			}

			@Override
			public void onSettingButtonClicked() {
				showSettingActivity();
			}

			@Override
			public void onMenuShown() {
				// The seek bar's range and position are taken from the view each time the menu
				// opens, not set once.
				initSeekBar(mEbookView.getPageCount());
				setSeekBarProgress(mEbookView.getCurrentPageIndex());
				showActionBar();
			}

			@Override
			public void onMenuClosed() {
				hideActionBar();
			}

			@Override
			public void onSeekBarProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Any change to the bar restarts the auto-play countdown. Only a user drag moves
				// the page, and convertSeekBarProgress turns the bar value into the page index
				// that is shown and jumped to.
				mAutoPlayTimer.resetElapsedTime();
				if (fromUser) {
					setSeekBarText(convertSeekBarProgress(progress));
					mEbookView.jumpToPage(convertSeekBarProgress(progress));
				}
			}

			@Override
			public void onSeekBarStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onSeekBarStopTrackingTouch(SeekBar seekBar) {
			}
		};
		menu.setSpreadChecked(mEbookMode.isSpread());
		return menu;
	}

	// ---- マーク

	protected void showFeelGoodView() {
		// Only one overlay exists at a time, so a second mark click while it is open does nothing.
		if (mFeelGoodView == null) {
			mFeelGoodView = new FeelGoodView(this, mEbookView, mEbookMode);
			mFeelGoodView.setOnFeelGoodListener(this);
			((ViewGroup) findViewById(RWrap.id.viewer_layout)).addView(mFeelGoodView);
		}
	}

	/**
	 * A null mFeelGoodView is how showFeelGoodView and onBackPressed tell that the overlay is
	 * closed.
	 */
	protected void closeFeelGoodView() {
		((ViewGroup) findViewById(RWrap.id.viewer_layout)).removeView(mFeelGoodView);
		mFeelGoodView = null;
	}

	@Override
	public void onClickFeelGoodView(PointF point) {
		// 縦向きの1ページ表示のときだけ、タップしたページの画像の上の位置でマークを付けられる
		if (mEbookMode.getMode() != EbookMode.Mode.PORTRAIT_STANDARD) {
			// Outside one-page portrait mode, the chosen point is cleared and an error dialog is
			// shown, while the overlay stays open for another try.
			mFeelGoodView.resetFeelGoodPoint();
			mSatelliteInterface.showOkDialog(this, SatelliteInterface.DLG_FAVORITE_ORIENTATION_ERROR, null);
			return;
		}
		// bounds is where the current page's image lies on screen. page is the single-page index,
		// used both to load the image and as the stored page.
		RectF bounds = mPageAccess.getCurrentPage().getBounds();
		int page = mEbookView.getCurrentSinglePageIndex();
		Bitmap image = null;
		try {
			// A load failure is only logged: image stays null, and the outside-page error below
			// handles it.
			image = mBook.loadPageImage(page);
		} catch (LoadImageException e) {
			LogUtil.e(e);
		}
		// A tap outside the drawn page gets the same treatment as a missing image: the point is
		// cleared and the overlay stays open.
		if (image == null || !bounds.contains(point.x, point.y)) {
			mFeelGoodView.resetFeelGoodPoint();
			mSatelliteInterface.showOkDialog(this, SatelliteInterface.DLG_FAVORITE_OUTSIDE_ERROR, null);
			return;
		}
		Bundle args = new Bundle();
		args.putInt(SatelliteInterface.BUNDLE_KEY_CONTENT_ID, mInfo.contentId);
		args.putInt(SatelliteInterface.BUNDLE_KEY_EPISODE_ID, mInfo.episodeId);
		args.putInt(SatelliteInterface.BUNDLE_KEY_PAGE, page);
		// Screen point to image pixels: with bounds.left 100, width 400 and an image 800 wide, a
		// tap at x 300 gives (300 - 100) * 800 / 400 = 400.
		args.putInt(SatelliteInterface.BUNDLE_KEY_X, (int) ((point.x - bounds.left) * image.getWidth() / bounds.width()));
		args.putInt(SatelliteInterface.BUNDLE_KEY_Y, (int) ((point.y - bounds.top) * image.getHeight() / bounds.height()));
		args.putInt(SatelliteInterface.BUNDLE_KEY_WIDTH, image.getWidth());
		args.putInt(SatelliteInterface.BUNDLE_KEY_HEIGHT, image.getHeight());
		// The bitmap is recycled only after its width and height have been read, and the overlay
		// closes before the favourite is added.
		image.recycle();
		closeFeelGoodView();

		// addFavorite gets this activity as the caller, plus content, episode, page, point and
		// image size.
		SatelliteInterface.FavoriteAddInfo info = new SatelliteInterface.FavoriteAddInfo();
		info.mCallerActivity = this;
		info.mArgs = args;
		mSatelliteInterface.addFavorite(info);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open mark overlay, and only leaves the viewer when none is open.
		if (mFeelGoodView != null) {
			closeFeelGoodView();
		} else {
			super.onBackPressed();
		}
	}

	// ---- 最初・最後のページから外へのフリック

	@Override
	public void onHorizontalFlick(boolean isNext) {
		// isNext is true for a flick past the last page and false past the first. A -1 from the
		// SatelliteInterface lookups means there is no such episode or content.
		int contentId = mInfo.contentId;
		int episodeId = mInfo.episodeId;
		if (isNext) {
			int nextEpisodeId = mSatelliteInterface.getNextEpisodeInContent(contentId, episodeId);
			// A next episode in the same content opens directly when isEpisodeEnable says so;
			// otherwise it goes through a point check for DIRECTION_NEXT.
			if (nextEpisodeId != -1) {
				if (mSatelliteInterface.isEpisodeEnable(nextEpisodeId)) {
					mSatelliteInterface.showNextEpisode(this, contentId, nextEpisodeId);
				} else {
					mSatelliteInterface.checkPoint(this, new PointCheckActivity.CheckPointInfo(contentId, episodeId,
							SatelliteInterface.DIRECTION_NEXT, true, true));
				}
				return;
			}
			// 作品の最後の話
			int nextContentId = mSatelliteInterface.getNextContentId(contentId);
			// With no next content, a dialog is shown. An undelivered next content shows its first
			// episode on the undelivered screen. Otherwise the content-end screen gets the current
			// episode and the first episode of the next content.
			if (nextContentId == -1) {
				mSatelliteInterface.showOkDialog(this, SatelliteInterface.DLG_NEXT_CONTENT_IS_NONE, null);
			} else if (!ContentData.isDelivering(mSatelliteInterface.getContentDeliveryStatus(nextContentId))) {
				// まだ配信していない次の作品の最初の話
				mSatelliteInterface.showUndeliveredContent(this, nextContentId,
						mSatelliteInterface.getFirstEpisodeInContent(nextContentId));
			} else {
				mSatelliteInterface.showContentEnd(this, contentId, episodeId, nextContentId,
						mSatelliteInterface.getFirstEpisodeInContent(nextContentId));
			}
		} else {
			int prevEpisodeId = mSatelliteInterface.getPrevEpisodeInContent(contentId, episodeId);
			// At the first episode, a backward flick does nothing.
			if (prevEpisodeId == -1) {
				return;
			}
			if (mSatelliteInterface.isEpisodeEnable(prevEpisodeId)) {
				mSatelliteInterface.showPrevEpisode(this, contentId, prevEpisodeId);
			} else {
				mSatelliteInterface.checkPoint(this, new PointCheckActivity.CheckPointInfo(contentId, episodeId,
						SatelliteInterface.DIRECTION_PREV, true, true));
			}
		}
	}

	@Override
	public void onVerticalFlick(boolean isNext) {
		// Vertical flicks are handled as horizontal ones, so both directions lead to the same
		// navigation.
		onHorizontalFlick(isNext);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data may be null, so extras falls back to null and the lookups below guard against it.
		Bundle extras = data != null ? data.getExtras() : null;
		switch (requestCode) {
			// For the navigation screens, OK hands data to this activity's caller and closes the
			// viewer; any other result leaves the viewer open.
			case SatelliteInterface.REQUEST_CODE_PREV_EPISODE:
			case SatelliteInterface.REQUEST_CODE_NEXT_EPISODE:
			case SatelliteInterface.REQUEST_CODE_CONTENT_END:
			case SatelliteInterface.REQUEST_CODE_UNLOCK_CONTENTS:
			case SatelliteInterface.REQUEST_CODE_UNDELIVERED_CONTENTS:
				// 読む・ダウンロードするは呼び出し元(SatelliteApplication)に任せる
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			case SatelliteInterface.REQUEST_CODE_POINT_CHECK:
				// The next action defaults to 0. With OK, 1 passes the result up and finishes, and
				// 3 forwards to SatelliteInterface.onActivityResult. Any other case, including a
				// cancel, clears PointCheckActivity's processing flag.
				int nextAction = extras != null ? extras.getInt(SatelliteInterface.BUNDLE_KEY_EPUB_NEXT_ACTION, 0) : 0;
				if (resultCode == RESULT_OK && nextAction == 1) {
					setResult(RESULT_OK, data);
					finish();
				} else if (resultCode == RESULT_OK && nextAction == 3) {
					// ポイントで解放する画面へ
					mSatelliteInterface.onActivityResult(this, requestCode, resultCode, data);
				} else {
					PointCheckActivity.setProcessing(false);
					// 閲覧期限切れなどで呼び元も閉じる指定
					if (extras != null && extras.getBoolean(SatelliteInterface.BUNDLE_KEY_CLOSE_ACTIVITY, false)) {
						finish();
					}
				}
				break;
			default:
				break;
		}
	}

	// ---- 解析

	@Override
	public void onPageChangedForAnalysis(int pageNo) {
		// Each page change is saved as a view-contents analysis event with the content, episode,
		// screen id and page number.
		Bundle args = createAnalysisArgs();
		args.putInt(SatelliteInterface.BUNDLE_KEY_PAGE, pageNo);
		mSatelliteInterface.saveAnalysisData(SatelliteInterface.ANALYSIS_ACTION_VIEW_CONTENTS, args);
	}

	/**
	 * @param startPage 長押しの始まりのページ(1から)
	 * @param endPage 長押しの終わりのページ(1から)
	 */
	@Override
	public void onLongTapped(int startPage, int endPage) {
		Bundle args = createAnalysisArgs();
		// The range goes out as one string, such as "2-4" for a long press running from page 2 to
		// page 4.
		args.putString(SatelliteInterface.BUNDLE_KEY_LONG_TAPPED_PAGE, startPage + "-" + endPage);
		mSatelliteInterface.saveAnalysisData(SatelliteInterface.ANALYSIS_ACTION_LONGTAP, args);
	}

	/**
	 * Common fields for both analysis events, to which each caller adds its own page value.
	 */
	protected Bundle createAnalysisArgs() {
		Bundle args = new Bundle();
		args.putInt(SatelliteInterface.BUNDLE_KEY_CONTENT_ID, mInfo.contentId);
		args.putInt(SatelliteInterface.BUNDLE_KEY_EPISODE_ID, mInfo.episodeId);
		args.putString(SatelliteInterface.BUNDLE_KEY_SCREEN_ID, SatelliteInterface.ANALYSIS_SCREEN_ID_VIEWER);
		return args;
	}
}
