/*
 * Fills the rows of an episode search result list with a sort order number, title, summary and
 * thumbnail, plus a lock overlay for episodes that cannot be viewed. Rows are recycled through a
 * ViewHolder kept in the view's tag. On reuse, any thumbnail request still tied to the row's
 * ImageView is cancelled before the new item is bound. A thumbnail is read from a local file when
 * that file exists. Otherwise it is fetched through ThumbnailLoader with no placeholder, and the
 * downloaded bitmap is saved to the same path. The loading bitmap is drawn only by the one-shot
 * layout listener, on devices where adjustViewBounds is not supported.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.ThumbnailLoader;
import net.talveren.estante.android.satellite.util.VolleyUtil;

/**
 * エピソード検索結果一覧表示用
 */
public class SearchResultEpisodeAdapter extends ArrayAdapter<EpisodeData> {
	protected Context						mContext;
	protected LayoutInflater				mInflater;
	protected List<EpisodeData>				mList;
	protected Handler						mHandler = new Handler(Looper.getMainLooper());

	protected Bitmap						mBitmapLoading;
	/**
	 * Lock overlay bitmap, decoded lazily in getLockFilterBitmap.
	 */
	protected Bitmap						mBitmapLockFilter;

	public static class ViewHolder {
		public TextView mTextViewVolume;
		public TextView mTextViewTitle;
		public TextView mTextViewSummary;
		public ImageView mLockFilter;
		public ImageView mImageView;

		/**
		 * The last thumbnail set on this row, either decoded from the file or delivered by the
		 * loader.
		 */
		public Bitmap mBitmap;
	}

	/**
	 * Resource 0 is harmless here, because getView inflates its own layout and mList is the real
	 * data.
	 */
	public SearchResultEpisodeAdapter(Context context, List<EpisodeData> itemList) {
		super(context, 0);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = itemList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public EpisodeData getItem(int position) {
		EpisodeData value = null;
		// Out-of-range positions return null instead of throwing, and getView then leaves the
		// row's contents untouched.
		if (0 <= position && position < getCount()) {
			value = mList.get(position);
		}
		return value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if( convertView == null ){
			convertView = mInflater.inflate(R.layout.list_item_search_result_episode, parent, false);
		
			viewHolder = new ViewHolder();
			viewHolder.mTextViewVolume = (TextView)convertView.findViewById(R.id.list_item_search_result_episode_volume);

			viewHolder.mTextViewTitle = (TextView)convertView.findViewById(R.id.list_item_search_result_episode_title);
			viewHolder.mTextViewSummary = (TextView)convertView.findViewById(R.id.list_item_search_result_episode_summary);
			viewHolder.mLockFilter = (ImageView) convertView.findViewById(R.id.list_item_search_result_episode_thumbnail_lock);
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.list_item_search_result_episode_thumbnail);

			convertView.setTag(viewHolder);

			// 画像サイズを調整
			if (BitmapUtil.isSupportAdjustViewBounds()) {
				// Both the overlay and the thumbnail adjust their bounds so they size alike. On
				// the fallback path only the thumbnail gets the layout listener.
				viewHolder.mLockFilter.setAdjustViewBounds(true);
				viewHolder.mImageView.setAdjustViewBounds(true);
			} else {
				// 初回のみ画像サイズ取得の必要性あり。
				final ViewHolder holder = viewHolder;
				viewHolder.mImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Runs at the first layout, when the measured width is known, and draws
						// the loading bitmap scaled to that width.
						BitmapUtil.setImageByMatrix(holder.mImageView, getLoadingBitmap(), holder.mImageView.getMeasuredWidth());

						// CHECKSTYLE:OFF
						// 親レイアウトの高さを画像の高さに合わせる
						ViewGroup.LayoutParams params = holder.mImageView.getLayoutParams();
						// The height is read after setImageByMatrix has run and is copied to the
						// direct parent, so the row frame matches the image.
						final int height = params.height;
						View parent = (View) holder.mImageView.getParent();
						if (parent != null) {
							params = parent.getLayoutParams();
							params.height = height;
							parent.setLayoutParams(params);
						}
						// CHECKSTYLE:ON

						// リスナを解除して呼び出しを一回のみにする
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							// Removing the listener on its first call makes it run once per
							// inflated row; the removal method is named differently before API 16.
							holder.mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							// CHECKSTYLE:OFF
							holder.mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							// CHECKSTYLE:ON
						}
					}
				});
			}

		}else{
			viewHolder = (ViewHolder) convertView.getTag();

			// キャンセルリクエスト
			final ThumbnailLoader loader = VolleyUtil.getThumbnailLoader(getContext());
			// Cancels any thumbnail request still attached to this ImageView from the row's
			// previous item before the new item is bound.
			loader.cancelRequest(viewHolder.mImageView);
		}

		final EpisodeData item = getItem(position);
		if (item != null) {
			// サムネイル取得
			setImage(item, viewHolder);
			// 並び順の番号
			viewHolder.mTextViewVolume.setText(mContext.getString(R.string.area_guide_char_number, item.sort_order));
			// タイトル
			viewHolder.mTextViewTitle.setText(item.title);
			// 紹介文
			viewHolder.mTextViewSummary.setText(item.summary);
			// 閲覧不可ならロック画像を表示
			viewHolder.mLockFilter.setVisibility(item.view_enabled ? View.INVISIBLE : View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 画像設定
	 *
	 * @param item
	 *            エピソードデータ
	 * @param viewHolder
	 *            画像を表示するViewHolder
	 */
	protected void setImage(final EpisodeData item, final ViewHolder viewHolder) {

		// When the local thumbnail file exists it is decoded and shown synchronously and no loader
		// request is made.
		final String fileName = item.getThumbnailPath(getContext());
		if (new File(fileName).exists()) {
			viewHolder.mBitmap = BitmapUtil.getBitmap(fileName, null);
			viewHolder.mImageView.setImageBitmap(viewHolder.mBitmap);
			return;
		}

		final ThumbnailLoader.ThumbnailListener listener = new ThumbnailLoader.ThumbnailListener() {
			@Override
			public void onLoadFinished(Bitmap bitmap) {
				viewHolder.mBitmap = bitmap;
				// Saving to the same path means the next bind of this episode reads the file
				// instead of loading it again.
				BitmapUtil.saveBitmap(viewHolder.mBitmap, fileName);
			}

			@Override
			public void onLoadFailed() {
			}
		};

		final ThumbnailLoader loader = VolleyUtil.getThumbnailLoader(getContext());
		// ロックアイコンを表示するのでデフォルト画像はnull
		loader.setImage(viewHolder.mImageView, listener, item.getThumbnailUri(), null, null, false);
	}

	protected Bitmap getLockFilterBitmap() {
		// Decoded on the first call and reused afterwards.
		if (mBitmapLockFilter == null) {
			mBitmapLockFilter = BitmapUtil.getBitmap(getContext(), R.drawable.thumbnail_episode_lock, null);
		}
		return mBitmapLockFilter;
	}

	protected Bitmap getLoadingBitmap() {
		// Decoded on the first call and reused by every layout listener.
		if (mBitmapLoading == null) {
			mBitmapLoading = BitmapUtil.getBitmap(getContext(), R.drawable.thumbnail_episode_loading, null);
		}
		return mBitmapLoading;
	}
}
