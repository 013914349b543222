/*
 * Shows one recommended episode on a guide page. The episode is looked up by the sortOrder
 * argument, and its number, title, summary and thumbnail fill the inflated layout. onCreateView
 * finds the thumbnail view and registers the text views with mViewResouceManager, so onViewCreated
 * can fetch them by id afterwards. The thumbnail comes from a file on disk when one exists, and
 * otherwise from a network load that writes its result back to that file. mBitmap and
 * mLoadingBitmap are kept so cleanup can recycle them, after which the view must not be drawn into
 * again.
 */
package net.talveren.estante.android.satellite.main;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.database.EpisodeTblOpenHelper;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.ThumbnailLoader;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewRecourceCleaner;
import net.talveren.estante.android.satellite.util.VolleyUtil;

public class GuideCharRecommendPageFragment extends GuideCharPageFragment {

    /**
     * Set in onCreateView and cleared in cleanup; setImage and the layout listener both draw into
     * it.
     */
    protected ImageView mImageViewThumbnail;

    /**
     * Thumbnail currently shown, either decoded from disk or handed over by the loader; cleanup
     * recycles it.
     */
    protected Bitmap mBitmap;
    /**
     * Placeholder decoded lazily by getLoadingBitmap and shared by the layout listener and the
     * loader.
     */
    protected Bitmap mLoadingBitmap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = crateView(inflater, container, R.layout.guide_char_recommend_page);

        mImageViewThumbnail = (ImageView) view.findViewById(R.id.guide_char_recommend_episode_thumbnail);

        // When the platform supports adjustViewBounds, the view scales itself. Otherwise the
        // placeholder is scaled by matrix once the view's width is known after layout.
        if(BitmapUtil.isSupportAdjustViewBounds()) {
            mImageViewThumbnail.setAdjustViewBounds(true);
        } else {
            mImageViewThumbnail.setAdjustViewBounds(false);

            mImageViewThumbnail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Runs after layout so getMeasuredWidth returns the real width used to scale
                    // the placeholder.
                    BitmapUtil.setImageByMatrix(mImageViewThumbnail, getLoadingBitmap(), mImageViewThumbnail.getMeasuredWidth());

                    // The listener removes itself so the matrix is applied only once.
                    // removeOnGlobalLayoutListener exists from API 16; older versions only have
                    // removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mImageViewThumbnail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mImageViewThumbnail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }

        // Registering these views lets onViewCreated fetch them through getView and lets the base
        // cleanup release them.
        mViewResouceManager.add(new ViewRecourceCleaner(view.findViewById(R.id.guide_char_recommend_episode_number)));
        mViewResouceManager.add(new ViewRecourceCleaner(view.findViewById(R.id.guide_char_recommend_episode_title)));
        mViewResouceManager.add(new ViewRecourceCleaner(view.findViewById(R.id.guide_char_recommend_episode_summary)));
        mViewResouceManager.add(new ViewRecourceCleaner(view.findViewById(R.id.guide_char_progress)));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setBackgroundImage(view.findViewById(R.id.guide_char_background), R.mipmap.main_guide_01);

        // A missing key falls back to sort order 1. getArguments must not be null, so the fragment
        // needs an arguments Bundle.
        int sortOrder = getArguments().getInt("sortOrder", 1);

        EpisodeTblOpenHelper helper = new EpisodeTblOpenHelper(getContext());
        EpisodeData episode = helper.getEpisodeBySortOrder(sortOrder);

        // When no episode has this sort order, nothing is filled in and the layout keeps its
        // default text and image.
        if (episode != null) {
            // レコメンのサムネイルを更新
            setImage(episode, mImageViewThumbnail, null);

            // レコメンの第XX話を更新
            TextView sortOrderText = mViewResouceManager.getView(R.id.guide_char_recommend_episode_number);
            // sort_order is the format argument of area_guide_char_number, so the number appears
            // inside that template string.
            sortOrderText.setText(getString(R.string.area_guide_char_number, episode.sort_order));

            // レコメンのサブタイトルを更新
            TextView titleText = mViewResouceManager.getView(R.id.guide_char_recommend_episode_title);
            titleText.setText(episode.title);

            // レコメンの概要を更新
            TextView summaryText = mViewResouceManager.getView(R.id.guide_char_recommend_episode_summary);
            summaryText.setText(episode.summary);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Releases the image view and both bitmaps, then the click listener and registered views as
     * the base class does; after this mImageViewThumbnail is null, so setImage and the layout
     * listener must not run again.
     */
    @Override
    public void cleanup() {
        // imageview
        if (mImageViewThumbnail != null) {
            // Detaching the drawable before the bitmaps are recycled keeps the view from drawing a
            // recycled bitmap.
            mImageViewThumbnail.setImageDrawable(null);
            mImageViewThumbnail = null;
        }

        // The isRecycled check keeps a bitmap from being recycled twice. mBitmap is nulled even
        // when it was already recycled.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;

        if (mLoadingBitmap != null) {
            if (!mLoadingBitmap.isRecycled()) {
                mLoadingBitmap.recycle();
            }
            mLoadingBitmap = null;
        }

        super.cleanup();
    }

    /**
     * progress is optional. With null, as onViewCreated passes, every visibility change is
     * skipped.
     */
    protected void setImage(EpisodeData episode, ImageView thumbnail, final View progress) {

        final String path = episode.getThumbnailPath(getContext());

        // A file at the thumbnail path means an earlier download was saved there, so it is decoded
        // synchronously instead of being fetched again.
        if (new File(path).exists()) {
            if(progress!=null)progress.setVisibility(View.INVISIBLE);

            // cache
            mBitmap = BitmapUtil.getBitmap(path, null);
            mImageViewThumbnail.setImageBitmap(mBitmap);
        } else {
            if(progress!=null)progress.setVisibility(View.VISIBLE);

            ThumbnailLoader.ThumbnailListener listener = new ThumbnailLoader.ThumbnailListener() {

                @Override
                public void onLoadFailed() {
                    if(progress!=null)progress.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadFinished(Bitmap bitmap) {
                    if(progress!=null)progress.setVisibility(View.INVISIBLE);

                    // cache
                    mBitmap = bitmap;
                    // Writing the downloaded bitmap to path makes the next call for this episode
                    // take the file branch above.
                    BitmapUtil.saveBitmap(mBitmap, path);
                }
            };

            ThumbnailLoader loader = VolleyUtil.getThumbnailLoader(getContext());
            // The loader shows the placeholder while fetching from the episode's thumbnail URI and
            // shows no error image on failure. Its own cache is bypassed; the file at path acts as
            // the cache instead.
            loader.setImage(thumbnail,
                    listener,
                    episode.getThumbnailUri(),
                    getLoadingBitmap(),
                    null, // エラー時にエラーBitmapを出さないようにする
                    false);// キャッシュ無効化
        }
    }

    /**
     * Decodes the placeholder on first use and returns the same Bitmap afterwards. Once cleanup
     * resets the field, a later call decodes a fresh one.
     */
    protected Bitmap getLoadingBitmap() {

        if (mLoadingBitmap == null) {
            mLoadingBitmap = BitmapUtil.getBitmap(getContext(), R.drawable.thumbnail_episode_loading, null);
        }

        return mLoadingBitmap;
    }
}
