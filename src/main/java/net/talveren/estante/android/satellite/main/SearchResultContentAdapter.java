/*
 * Fills the rows of a volume search result list from a list of ContentData, showing a number,
 * title, summary, thumbnail and a background mark. Rows are recycled through a ViewHolder stored
 * as the view's tag. On reuse, any thumbnail request still tied to the row's ImageView is
 * cancelled before the new item is bound. A thumbnail is read from a file on the device when that
 * file exists. Otherwise it is fetched through ThumbnailLoader with a shared loading bitmap as
 * placeholder, and the downloaded bitmap is saved to that same path so later binds take the file
 * route. The caller's list is read directly instead of ArrayAdapter's own storage, which is why
 * the count and item lookups are overridden.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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
import net.talveren.estante.android.satellite.api.content.ContentData;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.ThumbnailLoader;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ImageViewDrawer;
import net.talveren.estante.android.satellite.util.VolleyUtil;

/**
 * 書籍一覧表示用
 */
public class SearchResultContentAdapter extends ArrayAdapter<ContentData> {
	protected Context						mContext;
	protected LayoutInflater				mInflater;
	protected List<ContentData>				mList;

	/**
	 * Loading placeholder, decoded once in getLoadingBitmap and shared by every row and by the
	 * layout listener.
	 */
	protected Bitmap						mBitmapLoading;

	/**
	 * Per-row cache of child views kept in the row's tag so recycled rows skip findViewById;
	 * mBitmap holds the last thumbnail set on that row.
	 */
	public static class ViewHolder {
		public ImageViewDrawer mDrawerVolume;
		public ImageView mImageView;
		public TextView mTextViewVolume;
		public TextView mTextViewTitle;
		public TextView mTextViewSummary;

		public Bitmap mBitmap;
	}

	public SearchResultContentAdapter(Context context, List<ContentData> itemList) {
		// Resource 0 is harmless here, because getView inflates its own layout; the base array
		// stays empty and mList is the real data.
		super(context, 0);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = itemList;
	}

	@Override
	public int getCount() {
		// The count comes straight from the list passed in, so changes to that list show up after
		// notifyDataSetChanged.
		return mList.size();
	}

	@Override
	public ContentData getItem(int position) {
		ContentData value = null;
		// Out-of-range positions return null instead of throwing. For example, position 5 in a
		// five-item list gives null, and getView then leaves that row's contents untouched.
		if (0 <= position && position < getCount()) {
			value = mList.get(position);
		}
		return value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if( convertView == null ){
			convertView = mInflater.inflate(R.layout.list_item_search_result_volume_list, parent, false);

			viewHolder = new ViewHolder();

			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.list_item_search_result_volume_thumbnail);
			// 巻数
			viewHolder.mTextViewVolume = (TextView) convertView.findViewById(R.id.list_item_search_result_volume_volume);
			// タイトル
			viewHolder.mTextViewTitle = (TextView) convertView.findViewById(R.id.list_item_search_result_volume_title);
			// 紹介文
			viewHolder.mTextViewSummary = (TextView) convertView.findViewById(R.id.list_item_search_result_volume_summary);
			// 背景「巻」マーク
			viewHolder.mDrawerVolume = new ImageViewDrawer((ImageView) convertView.findViewById(R.id.list_item_search_result_volume_background), null, null);

			convertView.setTag(viewHolder);

			// 画像サイズを調整
			if (BitmapUtil.isSupportAdjustViewBounds()) {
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
						// The height is read after setImageByMatrix has run and is applied to the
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
							// inflated row; before API 16 the removal method has a different name,
							// hence the version check.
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
			// Only rows created in this adapter carry a ViewHolder tag, so this cast relies on
			// convertView coming from this adapter.
			viewHolder = (ViewHolder) convertView.getTag();

			// キャンセルリクエスト
			final ThumbnailLoader loader = VolleyUtil.getThumbnailLoader(getContext());
			// Cancels any thumbnail request still attached to this ImageView from the item the row
			// showed before, ahead of binding the new item.
			loader.cancelRequest(viewHolder.mImageView);
		}

		final ContentData item = getItem(position);
		if (item != null) {
			// サムネイル取得
			setImage(item, viewHolder);
			// 巻数
			viewHolder.mTextViewVolume.setText(Integer.toString(item.content_no));
			// タイトル
			viewHolder.mTextViewTitle.setText(item.title);
			// 紹介文
			viewHolder.mTextViewSummary.setText(item.summary);

			// The background mark is loaded once per holder and kept across recycles, while
			// showImage with "adjust" set to true is called on every bind.
			if (viewHolder.mDrawerVolume.getBitmap() == null) {
				// 背景「巻」マーク
				viewHolder.mDrawerVolume.setBitmap(BitmapUtil.getBitmap(mContext, R.mipmap.search_volume_no, null));
			}

			Bundle args = new Bundle();
			args.putBoolean("adjust", true);
			viewHolder.mDrawerVolume.showImage(args);
		}

		return convertView;
	}

	/**
	 * 画像設定
	 *
	 * @param item
	 *            コンテンツデータ
	 * @param viewHolder
	 *            画像を表示するViewHolder
	 */
	protected void setImage(final ContentData item, final ViewHolder viewHolder) {

		// The local thumbnail path acts as a cache: when the file exists it is decoded and shown
		// synchronously and no loader request is made.
		final String fileName = item.getThumbnailPath(getContext());
		boolean isFullSize = false;
		if (new File(fileName).exists()) {
			viewHolder.mBitmap = BitmapUtil.getBitmap(fileName, null);
			viewHolder.mImageView.setImageBitmap(viewHolder.mBitmap);
			return;
		}

		final ThumbnailLoader.ThumbnailListener listener = new ThumbnailLoader.ThumbnailListener() {
			@Override
			public void onLoadFinished(Bitmap bitmap) {
				viewHolder.mBitmap = bitmap;
				// Saving to the same path means the next bind of this item takes the file route.
				BitmapUtil.saveBitmap(viewHolder.mBitmap, fileName);
			}

			@Override
			public void onLoadFailed() {
			}
		};

		final ThumbnailLoader loader = VolleyUtil.getThumbnailLoader(getContext());
		// The shared loading bitmap is the placeholder shown until the loader delivers the
		// thumbnail.
		loader.setImage(viewHolder.mImageView, listener, item.getThumbnailUri(), getLoadingBitmap(), null, isFullSize);
	}

	protected Bitmap getLoadingBitmap() {
		// Decoded on the first call and reused afterwards.
		if (mBitmapLoading == null) {
			mBitmapLoading = BitmapUtil.getBitmap(getContext(), R.drawable.thumbnail_content_loading, null);
		}
		return mBitmapLoading;
	}

}
