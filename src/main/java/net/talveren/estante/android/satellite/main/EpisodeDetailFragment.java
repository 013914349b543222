/*
 * Shows the details of one episode, picked by the "sortOrder" argument and read from the local
 * episode table. onCreateView registers each view with mViewResouceManager and wires the buttons.
 * onViewCreated fills in the volume, title, summary and thumbnail, then calls updateState, which
 * onResume calls again with fresh data from the table. The read button sends the episode through
 * openEpisode, which chooses among point checking, download, an update dialog or the viewer. A
 * loading bitmap is created on first use and recycled in cleanUp.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.database.EpisodeTblOpenHelper;
import net.talveren.estante.android.satellite.point.PointActivity;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.IntentUtil;
import net.talveren.estante.android.satellite.util.LogUtil;
import net.talveren.estante.android.satellite.util.ThumbnailLoader;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ImageViewDrawer;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewRecourceCleaner;
import net.talveren.estante.android.satellite.util.VolleyUtil;
import net.talveren.estante.android.satellite.viewer.EpisodeDirectionInfo;
import net.talveren.estante.android.satellite.viewer.PointCheckActivity;

import org.xmlpull.v1.XmlPullParserException;

/**
 * エピソードの詳細表示
 * 
 */
public class EpisodeDetailFragment extends BaseAdsNavigationFragment {
	public final static String TAG = EpisodeDetailFragment.class.getName();

	// エピソードの番号
	protected int mSortOrder;

	// 読み込み中表示用のビットマップ
	protected Bitmap mLoadingBitmap;

	@Override
	protected int getNavagationTilteResId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_episode_detail;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Each view is registered here so that onViewCreated and updateState can later fetch it by
		// ID through getView and getViewResourceCleaner; a view not added here cannot be looked up
		// that way.
		View v = view.findViewById(R.id.episode_detail_volume);
		mViewResouceManager.add(new ViewRecourceCleaner(v));

		v = view.findViewById(R.id.episode_detail_title);
		mViewResouceManager.add(new ViewRecourceCleaner(v));

		v = view.findViewById(R.id.episode_detail_summaly);
		mViewResouceManager.add(new ViewRecourceCleaner(v));

		v = view.findViewById(R.id.episode_detail_limit);
		mViewResouceManager.add(new ViewRecourceCleaner(v));

		v = view.findViewById(R.id.episode_detail_read);
		mViewResouceManager.add(new ViewRecourceCleaner(v));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The episode is read again from the table on every tap rather than kept from
				// onViewCreated, so the unlock state checked in openEpisode is the current one.
				EpisodeTblOpenHelper dbHelper = new EpisodeTblOpenHelper(getContext());
				EpisodeData episode = dbHelper.getEpisodeBySortOrder(mSortOrder);
				// DBにエピソードがない場合は開かない
				if (episode != null) {
					openEpisode(episode);
				}
			}
		});

		v = view.findViewById(R.id.episode_detail_earn_point);
		mViewResouceManager.add(new ViewRecourceCleaner(v));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a tap made while the handler is not disabled starts PointActivity;
				// setDisabled then blocks repeated taps from starting a second copy.
				if (!mDisableHandler.isDisabled()) {
					mDisableHandler.setDisabled();

					Intent intent = IntentUtil.setIntent(getActivity(), PointActivity.class, getString(R.string.action_point));
					startActivity(intent);
				}
			}
		});

		final ImageView imageView = (ImageView) view.findViewById(R.id.episode_detail_thumbnail);

		// ImageView AdjustViewBoundsの対応状況で画像合わせの処理をきりかえる
		if (BitmapUtil.isSupportAdjustViewBounds()) {
			imageView.setAdjustViewBounds(true);
		} else {
			// Fallback when adjustViewBounds cannot be used: after layout, the loading bitmap is
			// scaled by matrix to the measured width, and the height this produces is copied to
			// the parent, so the container fits the image.
			ViewTreeObserver observer = imageView.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// 画像を合わせる
					BitmapUtil.setImageByMatrix(imageView, getLoadingBitmap(), imageView.getMeasuredWidth());

					// 画像のレイアウトから出力されたサイズを取得
					int imageHeight = imageView.getLayoutParams().height;

					// 親要素の場所にサイズを設定
					View parentView = (View) imageView.getParent();
					// The parent can be null if the image view has already been detached, in which
					// case only the image is scaled.
					if (parentView != null) {
						ViewGroup.LayoutParams params = parentView.getLayoutParams();
						params.height = imageHeight;
						parentView.setLayoutParams(params);
					}

					// クリーンアップ
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						// The listener removes itself so the resize runs once.
						// removeOnGlobalLayoutListener exists only from API 16; older systems need
						// the deprecated removeGlobalOnLayoutListener.
						imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
		}

		// Registered with no bitmap yet; onViewCreated fetches this drawer by the thumbnail ID and
		// setImage fills it.
		mViewResouceManager.add(new ImageViewDrawer(imageView, null, null));

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// エピソードの順序を取得
		mSortOrder = getArguments().getInt("sortOrder");

		EpisodeTblOpenHelper dbHelper = new EpisodeTblOpenHelper(getContext());
		EpisodeData episode = dbHelper.getEpisodeBySortOrder(mSortOrder);

		// If no row exists for this sort order, the views keep their layout defaults and the
		// buttons are left untouched.
		if (episode != null) {
			// エピソードの巻数
			getTextView(R.id.episode_detail_volume).setText(getString(R.string.area_guide_char_number, episode.sort_order));

			// エピソードのタイトル
			getTextView(R.id.episode_detail_title).setText(episode.title);

			// エピソードのあらすじ
			getTextView(R.id.episode_detail_summaly).setText(episode.summary);

			// 画像のセット
			setImage(episode, (ImageViewDrawer) mViewResouceManager.getViewResourceCleaner(R.id.episode_detail_thumbnail));

			// 状態の表示処理
			updateState(episode);
		}
	}

	@Override
	public void onResume() {
		// Points can change while another screen such as PointActivity is in front, so the button
		// state is rebuilt from the table on each return. On first display this runs right after
		// the update in onViewCreated.
		super.onResume();

		// 画面に復帰時にもう一度ボタンの状態を更新
		updateState(null);
	}

	/**
	 * エピソードの状態に応じてボタンを更新する
	 * 
	 * @param episode
	 *            更新データ(nullの場合DBから取得)
	 */
	protected void updateState(EpisodeData episode) {
		// Passing null means reload by mSortOrder; a caller that already holds the episode passes
		// it and avoids a second query.
		if (episode == null) {
			EpisodeTblOpenHelper dbHelper = new EpisodeTblOpenHelper(getContext());
			episode = dbHelper.getEpisodeBySortOrder(mSortOrder);
			// DBにエピソードがない場合は更新しない(onViewCreatedと同じ)
			if (episode == null) {
				return;
			}
		}

		Button button = mViewResouceManager.getView(R.id.episode_detail_read);
		Button earnButton = mViewResouceManager.getView(R.id.episode_detail_earn_point);
		TextView limitTextView = getTextView(R.id.episode_detail_limit);

		// ボタンの状態を解放の有無に応じて表示する
		if (episode.view_enabled) {
			// 閲覧可能な場合
			button.setTextColor(getColorStateList(R.drawable.button_style_read_text));
			button.setBackgroundResource(R.drawable.button_style_read);
			button.setText(getString(R.string.episode_detail_button_read));
			button.setEnabled(true);

			// ポイント獲得ボタンは非表示、閲覧期限を表示
			earnButton.setVisibility(View.GONE);
			limitTextView.setVisibility(View.VISIBLE);
			limitTextView.setText(getLimitString(episode.read_limit));
		} else {

			// 閲覧不可の場合(所持ポイントはポイント画面などで更新されるアプリの値)
			int totalPoint = mSatelliteInterface.getCurrentPoint();
			// Without a "needPoint" argument the cost is 0, so the use-point button is always
			// enabled. For example, 30 points against a cost of 50 disables the button and shows
			// the earn button; 50 against 50 counts as enough and hides it.
			int needPoint = getArguments().getInt("needPoint", 0);
			button.setTextColor(getColorStateList(R.drawable.button_style_use_point_text));
			button.setBackgroundResource(R.drawable.button_style_use_point);
			button.setText(getString(R.string.episode_detail_button_use_point, needPoint));
			button.setEnabled(totalPoint < needPoint ? false : true);

			// INVISIBLE rather than GONE keeps the space of the limit text, so the layout does not
			// shift between the two states.
			limitTextView.setVisibility(View.INVISIBLE);

			// 所持ポイントと必要ポイントの比較
			earnButton.setVisibility(totalPoint < needPoint ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * ColorStateListを返す
	 * 
	 * @param resId
	 *            リソースID
	 * @return {@link ColorStateList}のインスタンス場合によりnull
	 */
	protected ColorStateList getColorStateList(int resId) {
		// Parses the color-state XML resource directly and returns null if an IO or XML error
		// occurs; the parser is closed in every case by the finally block.
		Resources res = getContext().getResources();
		XmlResourceParser xrp = res.getXml(resId);
		try {
			return ColorStateList.createFromXml(res, xrp);
		} catch (IOException | XmlPullParserException e) {
		} finally {
			xrp.close();
		}
		return null;
	}

	/**
	 * リソースレコードマネージャーを介してTextViewを返す
	 * 
	 * @param resId
	 *            リソースID
	 * @return 対象のTextView
	 */
	protected TextView getTextView(int resId) {
		return mViewResouceManager.getView(resId);
	}

	/**
	 * ImageViewDrawerに画像をセットする
	 * 
	 * @param episode
	 *            対象エピソード
	 * @param imageViewDrawer
	 *            セットしたいImageViewDrawer
	 */
	protected void setImage(EpisodeData episode, final ImageViewDrawer imageViewDrawer) {
		// サムネイルファイルを取得する
		final String thumbnailPath = episode.getThumbnailPath(getContext());

		// ローカルに保存されている場合はそれを表示
		if (new File(thumbnailPath).exists()) {
			// A thumbnail already saved at this path is decoded from disk and shown at once, with
			// no network load.
			imageViewDrawer.setBitmap(BitmapUtil.getBitmap(thumbnailPath, null));
			imageViewDrawer.showImage(null);
		} else {
			// Once loaded, the thumbnail is saved to the same path, so the next call takes the
			// local branch above. A failed load is ignored here.
			ThumbnailLoader.ThumbnailListener listener = new ThumbnailLoader.ThumbnailListener() {
				@Override
				public void onLoadFinished(final Bitmap bitmap) {
					// ロードが完了したビットマップをアンドロイドストレージに保管する
					BitmapUtil.saveBitmap(bitmap, thumbnailPath);
					imageViewDrawer.setBitmap(bitmap);
				}

				@Override
				public void onLoadFailed() {
				}

			};

			ImageView imageView = (ImageView) imageViewDrawer.getView();

			// 画像の読み込み
			ThumbnailLoader loader = VolleyUtil.getThumbnailLoader(getContext());
			// The loading bitmap is passed as the placeholder shown until the download finishes.
			loader.setImage(imageView, listener, episode.getThumbnailUri(), getLoadingBitmap(), null, false);
		}
	}

	/**
	 * 配信期限文字列を出力する
	 * 
	 * @param read_limit
	 *            配信期間
	 * @return 表示文字列
	 */
	protected String getLimitString(String read_limit) {
		String ret = "";

		// A null or empty limit gives an empty string, which clears the limit text.
		if (!TextUtils.isEmpty(read_limit)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			try {
				// The Date result is discarded; the fields are read from the format's calendar,
				// which parse fills. Calendar months count from 0, so January comes out as 0 and
				// is shown as 1.
				format.parse(read_limit);
				Calendar cal = format.getCalendar();
				ret = getString(R.string.episode_detail_read_limit, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal
						.get(Calendar.DATE));
			} catch (ParseException e) {
				// On a parse error the failure is logged and the empty string is returned.
				LogUtil.e(e);
			}
		}

		return ret;
	}

	/**
	 * エピソードを開く
	 * 
	 * SatelliteInterfaceに依頼を行う
	 * 
	 * @param episode
	 *            エピソードデータ情報
	 */
	public void openEpisode(EpisodeData episode) {
		// 解放済みかどうか
		if (!mSatelliteInterface.isEpisodeEnable(episode.id)) {
			// ポイントの確認を依頼する
			PointCheckActivity.CheckPointInfo pointInfo = new PointCheckActivity.CheckPointInfo(episode.contentId,
					episode.id, SatelliteInterface.DIRECTION_THIS, false, false);
			// A locked episode goes to point checking for this episode instead of opening.
			mSatelliteInterface.checkPoint(getActivity(), pointInfo);
		} else {
			// ダウンロードステータスを取得
			int status = mSatelliteInterface.getEpubDownloadStatus(episode.id);

			// ダウンロードが必要な場合
			if (status == SatelliteInterface.EPUB_NOT_DOWNLOADED) {
				// Three download statuses are handled: not downloaded starts a download, updated
				// asks for confirmation through a yes/no dialog, and up to date opens the viewer.
				// Any other status does nothing.
				EpisodeDirectionInfo info = new EpisodeDirectionInfo(episode.contentId, episode.id, SatelliteInterface.DIRECTION_THIS);
				SatelliteInterface.DownloadEpubInfo downloadInfo = new SatelliteInterface.DownloadEpubInfo(getActivity(), info);
				mSatelliteInterface.downloadEpub(downloadInfo);
			} else if (status == SatelliteInterface.EPUB_IS_UPDATED) {
				// ダウンロードされている場合は確認ダイアログを表示する
				Bundle bundle = new Bundle();
				EpisodeDirectionInfo info = new EpisodeDirectionInfo(episode.contentId, episode.id, SatelliteInterface.DIRECTION_THIS);
				bundle.putParcelable("episodeDirectionInfo", info);
				((SatelliteBaseActivity) getActivity()).showYesNoDialog(SatelliteInterface.DLG_EPUB_DOWNLOAD, bundle);
			} else if (status == SatelliteInterface.EPUB_IS_UP_TO_DATE) {
				// ダウンロードが完了してる場合
				// エピソードダウンロード情報
				EpisodeDirectionInfo info = new EpisodeDirectionInfo(episode.contentId, episode.id, SatelliteInterface.DIRECTION_THIS);

				// Viewerを開く
				mSatelliteInterface.callViewer(getActivity(), info);
			}

		}
	}

	@Override
	protected void cleanUp() {
		// ローディングで使用しているビットマップをクリーンアップ
		if (mLoadingBitmap != null) {
			// The isRecycled check avoids recycling twice. Clearing the field lets
			// getLoadingBitmap decode a new bitmap if one is needed again.
			if (mLoadingBitmap.isRecycled() == false) {
				mLoadingBitmap.recycle();
			}
			mLoadingBitmap = null;
		}

		super.cleanUp();
	}

	/**
	 * 読み込みちゅうに表示させるビットマップを返す
	 * 
	 * @return ビットマップ画像
	 */
	protected Bitmap getLoadingBitmap() {
		// Decoded once and shared by the layout listener and the thumbnail loader until cleanUp
		// releases it.
		if (mLoadingBitmap == null) {
			mLoadingBitmap = BitmapUtil.getBitmap(getContext(), R.drawable.thumbnail_episode_loading, null);
		}
		return mLoadingBitmap;
	}
}
