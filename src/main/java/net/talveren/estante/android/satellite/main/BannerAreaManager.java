/*
 * Drives the banner area: it loads banners from the local banner table, fills the holder's
 * ViewPager through BannerAdapter, and auto-advances pages on a main-thread timer. The first time
 * a holder that has banners is filled, the first image is loaded into the default view so the item
 * can be measured at its real height before the pager appears. Later calls build the pager
 * straight away. mInvalidFilter serves as the loading and empty overlay, shown while data is
 * pending and when there are no banners.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.banner.BannerItemData;
import net.talveren.estante.android.satellite.api.banner.BannerRequest;
import net.talveren.estante.android.satellite.api.banner.BannerResponse;
import net.talveren.estante.android.satellite.database.BannerTblOpenHelper;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.ThumbnailLoader;
import net.talveren.estante.android.satellite.util.VolleyUtil;

public class BannerAreaManager {

    /**
     * 自動スクロールの時間
     */
    public static final int TRANSITION_DURATION = 4000;

    /**
     * コンテキスト
     */
    private Context mContext;

    /**
     * AreaAdapter.BannerAreaViewHolder
     */
    private AreaAdapter.BannerAreaViewHolder mViewHolder;

    /**
     * Bound to the main looper so timer ticks and posted view work run on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected NormalApiCaller<BannerRequest, BannerResponse> mApiCaller;
    /**
     * Advances one page per tick but does not reschedule itself; the next tick is posted by
     * startTimer from onPageScrolled when the page moves. If the pager has no adapter, nothing
     * happens and no further tick is set.
     */
    protected Runnable mEventTrigger = new Runnable() {

        @Override
        public void run() {
            PagerAdapter adapter = mViewHolder.mViewPager.getAdapter();
            if (adapter != null) {
                setListShown(true);
                boolean smoothScroll = true; // 自動スクロールはちょっと見えるような挙動で
                // Example: with 3 pages and page 2 showing, next is 3, equal to the count, so it
                // wraps to 0 and jumps without animation instead of sliding back across every
                // page.
                int next = mViewHolder.mViewPager.getCurrentItem() + 1;
                // 末端まで行ったら戻る
                if (next == adapter.getCount()) {
                    next = 0;
                    smoothScroll = false;
                }
                mViewHolder.mViewPager.setCurrentItem(next, smoothScroll);
            }
        }
    };


    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public BannerAreaManager(Context context, AreaAdapter.BannerAreaViewHolder viewHolder) {
        mContext = context;
        mViewHolder = viewHolder;
    }


    /**
     * バナーエリアに表示するデータ取得処理
     */
    public void getBannerData() {
        setListShown(false);

        BannerTblOpenHelper bannerTblOpenHelper = new BannerTblOpenHelper(mContext);
        final List<BannerItemData> banners = bannerTblOpenHelper.getAll();
        // The sizing path runs only once per holder and only when there is at least one banner;
        // setInitialized(true) below makes later calls take the else branch.
        if (!mViewHolder.isInitialized() && banners.size() > 0) {
            String uri = banners.get(0).image_uri;
            ThumbnailLoader.ThumbnailListener listener = new ThumbnailLoader.ThumbnailListener() {


                @Override
                public void onLoadFailed() {
                    // On failure the pager is still built from the stored banners, just without
                    // measuring the item first.
                    initializeViewPager(banners);
                }

                @Override
                public void onLoadFinished(final Bitmap bitmap) {
                    // Posted to the main-thread handler so the measuring and view updates run on
                    // the UI thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!BitmapUtil.isSupportAdjustViewBounds()) {
                                // 幅が合うように高さを変える
                                int viewWidth = mViewHolder.mDefault.getMeasuredWidth();
                                BitmapUtil.setImageByMatrix(mViewHolder.mDefault, bitmap, viewWidth);
                            }
                            // An UNSPECIFIED spec of size 0, used for both dimensions, lets the
                            // item measure to whatever size its content, now the scaled first
                            // image, asks for.
                            int widthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            mViewHolder.itemView.measure(widthMS, widthMS);
                            mViewHolder.setInitialized(true);
                            initializeViewPager(banners);
                            setListShown(true);
                        }
                    });
                }
            };
            ThumbnailLoader loader = VolleyUtil.getThumbnailLoader(mContext);
            loader.setImage(mViewHolder.mDefault, listener, uri, null, null);
        } else {
            initializeViewPager(banners);
            setListShown(true);
        }
    }

    /**
     * ViewPager とAdapter作成
     *
     */
    protected void initializeViewPager(List<BannerItemData> list) {
        // The default image only served for sizing, so it is hidden whether or not there are
        // banners.
        mViewHolder.mDefault.setVisibility(View.INVISIBLE);
        if (list.size() > 0) {
            mViewHolder.mInvalidFilter.setVisibility(View.INVISIBLE);
            // ViewPager作成
            BannerAdapter adapter = new BannerAdapter(mContext, list, mViewHolder.mViewPager, mViewHolder.mClickListener);
            mViewHolder.mViewPager.setAdapter(adapter);
            // ページ遷移イベントへListener設定
            mViewHolder.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // ページインデックス表示
                    mViewHolder.mIndicator.setCurrentPosition(position);
                    // Restarting on every scroll callback keeps the 4000 ms countdown from firing
                    // during a swipe, so auto-advance resumes 4 s after the last movement; this is
                    // also what schedules each next automatic tick.
                    startTimer();
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mViewHolder.mIndicator.setCount(adapter.getCount());
            startTimer();
        } else {
            mViewHolder.mInvalidFilter.setVisibility(View.VISIBLE);
        }
    }

    public void startTimer() {
        // Clearing first keeps at most one tick pending.
        stopTimer();
        mHandler.postDelayed(mEventTrigger, TRANSITION_DURATION);
    }

    public void stopTimer() {
        // A null token removes every pending callback and message on mHandler, not only
        // mEventTrigger.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setListShown(boolean visibility) {
        // true hides the overlay and false shows it.
        mViewHolder.mInvalidFilter.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
    }
}
