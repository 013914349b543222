/*
 * A RecyclerView adapter for a main screen built from stacked areas, each described by an AreaInfo
 * whose areaType is also used as the RecyclerView view type. getItemViewType returns that type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder passes both to
 * createArea, which casts them to the concrete pair and fills the area; an unknown type throws
 * IllegalArgumentException at either step. AreaInfo.getTypeOf maps area tag strings to these
 * types. The guide character area advances its pager on a repeating main-looper timer that is
 * stopped when its holder is recycled, and search taps pass through a shared DisableHandler that
 * blocks repeated clicks.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.DisableHandler;
import net.talveren.estante.android.satellite.view.ViewPagerIndicator;

//TODO 多くのAreaが追加されるとこのクラスが大きくなりすぎるので適宜整理が必要
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {

    /**
     * Base holder; each subclass returns the type constant matching the layout it was created for.
     */
    public static abstract class AreaViewHolder extends RecyclerView.ViewHolder {
        public AreaViewHolder(View view) {
            super(view);
        }

        //ViewHolderから自身のタイプを取得する
        public abstract int getItemViewtypeFromHolder();
    }

    /**
     * Holder for the first ad area; the ad layout is looked up by the adfurikun id inside the
     * inflated view.
     */
    public static class AdfurikunArea1ViewHolder extends AreaViewHolder {
        public AdfurikunLayout mAdfurikunLayout;

        public AdfurikunArea1ViewHolder(View view) {
            super(view);
            ViewGroup parent = (ViewGroup) view;
            mAdfurikunLayout = (AdfurikunLayout) parent.findViewById(R.id.adfurikun);
        }

        @Override
        public int getItemViewtypeFromHolder() {
            return AreaInfo.TYPE_ADFURIKUN_1;
        }
    }

    /**
     * Same as the first ad holder but reports TYPE_ADFURIKUN_2, matching its own layout.
     */
    public static class AdfurikunArea2ViewHolder extends AreaViewHolder {
        public AdfurikunLayout mAdfurikunLayout;

        public AdfurikunArea2ViewHolder(View view) {
            super(view);
            ViewGroup parent = (ViewGroup) view;
            mAdfurikunLayout = (AdfurikunLayout) parent.findViewById(R.id.adfurikun);
        }

        @Override
        public int getItemViewtypeFromHolder() {
            return AreaInfo.TYPE_ADFURIKUN_2;
        }
    }

    public static class BannerAreaViewHolder extends AreaViewHolder {
        public ViewPager mViewPager;
        public ViewPagerIndicator mIndicator;
        public ImageView mDefault;
        public View mInvalidFilter;
        public BannerAreaManager mBannerAreaManager;
        public View.OnClickListener mClickListener;
        private boolean mInitialized;
        /**
         * The banner manager is created with this holder, so each banner holder owns its own
         * manager instance.
         */
        public BannerAreaViewHolder(View view, Context context) {
            super(view);
            ViewGroup parent = (ViewGroup) view;
            mViewPager = (ViewPager) parent.findViewById(R.id.banner_select_view);
            mIndicator = (ViewPagerIndicator) parent.findViewById(R.id.banner_page_indicator);
            mInvalidFilter = parent.findViewById(R.id.banner_invalid_filter);
            mDefault = (ImageView) parent.findViewById(R.id.banner_default);
            mDefault.setAdjustViewBounds(BitmapUtil.isSupportAdjustViewBounds());
            mBannerAreaManager = new BannerAreaManager(context, this);
            // Starts false; it changes only through setInitialized.
            mInitialized = false;
        }

        @Override
        public int getItemViewtypeFromHolder() {
            return AreaInfo.TYPE_BANNER;
        }

        public boolean isInitialized() {
            return mInitialized;
        }

        public void setInitialized(boolean value) {
            mInitialized = value;
        }
    }

    public static class GuideCharViewHolder extends AreaViewHolder {
        public ViewPager mViewPager;
        public ImageView mImageView;

        /**
         * Milliseconds between automatic page moves, since it is passed to Handler.postDelayed.
         */
        public static final int MOVE_INTERVAL = 5000;

        /**
         * Runs once: on the first layout pass it sets the pager height to the image height, then
         * unregisters itself, using the older removal method below API 16 (JELLY_BEAN).
         */
        private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //ViewPagerの高さを画像の高さに合わせる
                int Height = mImageView.getHeight();
                ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
                params.height = Height;
                mViewPager.setLayoutParams(params);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
                    itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        };

        /**
         * Each run moves one page and posts itself again, giving one move every MOVE_INTERVAL
         * until stopTimer; moveNext clears the queue first, so only the newly posted callback
         * remains.
         */
        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mViewPager != null) {
                    moveNext();
                    startTimer();
                }
            }
        };
        private Handler mHandler;

        public GuideCharViewHolder(View view, FragmentManager fragmentManager) {
            super(view);
            // The handler is bound to the main looper, so the timer touches views on the UI
            // thread.
            mHandler = new Handler(Looper.getMainLooper());
            mImageView = (ImageView)view.findViewById(R.id.adjust_base);
            mViewPager = (ViewPager) view.findViewById(R.id.guide_char_view_pager);
            // Where adjustViewBounds is supported the image sizes itself; otherwise MATRIX scale
            // type lets the matrix set by adjustImageView during binding control how it is drawn.
            if (BitmapUtil.isSupportAdjustViewBounds()) {
                mImageView.setAdjustViewBounds(true);
            } else {
                mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            }
        }

        public void adjustViewPager(){
            // The listener fires on the next layout pass, so this is called before layout
            // completes.
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }

        /**
         * Cancels the auto timer without restarting it; at position 0 the page stays put.
         */
        public void movePrev(){
            stopTimer();
            if (mViewPager != null) {
                int position = mViewPager.getCurrentItem();
                if (position > 0) {
                    mViewPager.setCurrentItem(position - 1, true);
                }
            }
        }

        /**
         * Wraps without animation past the last page: with an adapter count of 3 and current item
         * 2, position becomes 3, which is not below 3, so it jumps to 0 with smooth false.
         */
        public void moveNext(){
            stopTimer();
            if (mViewPager != null) {
                int position = mViewPager.getCurrentItem();
                boolean smooth = true;
                position++;
                if (position >= mViewPager.getAdapter().getCount()) {
                    position = 0;
                    smooth = false;
                }
                mViewPager.setCurrentItem(position, smooth);
            }
        }

        public void startTimer() {
            mHandler.postDelayed(mRunnable, MOVE_INTERVAL);
        }

        public void stopTimer() {
            // Passing null clears everything queued on this holder's own handler, which only ever
            // posts mRunnable.
            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public int getItemViewtypeFromHolder() {
            return AreaInfo.TYPE_GUIDE_CHAR;
        }
    }

    public static class SearchAreaViewHolder extends AreaViewHolder {
        public List<View> mSearchViewList;
        public List<ImageView> mImageViewList;

        //タップで検索を行うViewのID
        private int[] mAryId = {R.id.koma1, R.id.koma2, R.id.koma3, R.id.koma4};
        //mImageViewIdの各ImageViewに対応する画像
        protected int[] mAryImageResId = {R.mipmap.main_search_01,
                R.mipmap.main_search_02, R.mipmap.main_search_03,
                R.mipmap.main_search_04, R.mipmap.main_search_05};
        //画像を表示するImageViewのID
        private int[] mImageViewId = {
                R.id.koma1,
                R.id.divider1,
                R.id.koma2_3,
                R.id.divider2,
                R.id.koma4};

        /**
         * koma1 appears in both id arrays, so the same view is a tap target and an image view;
         * search views use indices 0 to 3, while image views use 0 to 4, aligned with
         * mAryImageResId.
         */
        public SearchAreaViewHolder(View view) {
            super(view);
            mSearchViewList = new ArrayList<>();

            for (int id: mAryId) {
                View target = view.findViewById(id);
                mSearchViewList.add(target);
            }

            mImageViewList = new ArrayList<>();
            for (int imageId: mImageViewId) {
                ImageView target = (ImageView)view.findViewById(imageId);
                // FIT_XY stretches each image to fill its view bounds.
                target.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageViewList.add(target);
            }
        }

        /**
         * Returns the 1-based position of the tapped view, or -1 if it is none of the four;
         * tapping koma3 (index 2) gives 3, which is IDX_SEARCH_CHAR.
         */
        public int getSearchType(View target_view) {
            int result = -1;
            for (int i = 0; i < mSearchViewList.size(); i++) {
                View view = mSearchViewList.get(i);
                if (view.equals(target_view)) {
                    //typeはOnSearchListenerのIDX_SEARCH_XXXと合わせてください
                    int type = i + 1;
                    result = type;
                    break;
                }
            }
            return result;
        }

        @Override
        public int getItemViewtypeFromHolder() {
            return AreaInfo.TYPE_SEARCH;
        }
    }

    /**
     * The TYPE_ constants are returned unchanged as RecyclerView view types, so each must be
     * unique.
     */
    public static class AreaInfo {
        public static final int TYPE_ADFURIKUN_1 = 4;
        public static final int TYPE_ADFURIKUN_2 = 5;
		public static final int TYPE_BANNER = 6;
        public static final int TYPE_GUIDE_CHAR = 15;
        public static final int TYPE_SEARCH = 16;

        /**
         * Set by the public constructor or by a subclass constructor; the protected no-arg
         * constructor leaves it 0, which matches no type and makes createArea throw unless a
         * subclass sets it.
         */
        protected int areaType;
        //TODO 以下の変数は使っているAreaInfoがあるので削除しないでください
        public int imageResId;
        public String url;
        public String title;
        public View.OnClickListener onClickListener;

        public int getAreaType() {
            return areaType;
        }

        public AreaInfo(int areaType) {
            this.areaType = areaType;
        }

        protected AreaInfo() {

        }

        /**
         * Tags are compared with the string resources in a fixed order and the first match wins;
         * an unknown or null tag returns -1.
         */
        public static int getTypeOf(Context context, String areaTag) {
            int type = -1;

            if (context.getString(R.string.area_Adfurikun1).equals(areaTag)) {
                type = TYPE_ADFURIKUN_1;
            } else if (context.getString(R.string.area_Adfurikun2).equals(areaTag)) {
                type = TYPE_ADFURIKUN_2;
            } else if (context.getString(R.string.area_Banner).equals(areaTag)) {
                type = TYPE_BANNER;
            } else if (context.getString(R.string.area_GuideChar).equals(areaTag)) {
                type = TYPE_GUIDE_CHAR;
            } else if (context.getString(R.string.area_Search).equals(areaTag)) {
                type = TYPE_SEARCH;
            }

            return type;
        }
    }

    public static class AdfurikunArea1Info extends AreaInfo {
        public AdfurikunArea1Info() {
            super();
            areaType = AreaInfo.TYPE_ADFURIKUN_1;
        }
    }

    public static class AdfurikunArea2Info extends AreaInfo {
        public AdfurikunArea2Info() {
            super();
            areaType = AreaInfo.TYPE_ADFURIKUN_2;
        }
    }

	public static class BannerAreaInfo extends AreaInfo {
        public BannerAreaInfo() {
            super();
            areaType = AreaInfo.TYPE_BANNER;
        }
    }

    public static class GuideCharAreaInfo extends AreaInfo {
        public GuideCharAreaInfo() {
            super();
            areaType = AreaInfo.TYPE_GUIDE_CHAR;
        }
    }

    public static class SearchAreaInfo extends AreaInfo {
        public OnSearchListener mSearchListener;
        /**
         * onSearch receives the value of getSearchType, which is -1 when the tapped view is not
         * one of the four search views.
         */
        public interface OnSearchListener {
            //AreaAdapter.SearchAreaViewHolder#getSearchTypeと内容を合わせてください
            int IDX_SEARCH_THEME = 1;
            int IDX_SEARCH_AGE = 2;
            int IDX_SEARCH_CHAR = 3;
            int IDX_SEARCH_NUMBER = 4;
            void onSearch(int search_type);
        }

        public SearchAreaInfo() {
            super();
            areaType = AreaInfo.TYPE_SEARCH;
        }
    }

    /**
     * The constructor copies the caller's list, so later changes to that list are not seen until a
     * new adapter is created.
     */
    protected List<AreaInfo> mList = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected FragmentManager mFragmentManager;
    protected DisableHandler mDisableHandler;

    public AreaAdapter(FragmentManager fragmentManager,
                       Context context,
                       DisableHandler disableHandler,
                       List<AreaInfo> list) {
        mFragmentManager = fragmentManager;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList.clear();
        mList.addAll(list);
        mDisableHandler = disableHandler;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        AreaInfo areaInfo = mList.get(position);
        // The type is read straight from the item, so each position's holder layout follows its
        // AreaInfo.
        return areaInfo.areaType;
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        AreaViewHolder holder;
        switch (viewType) {
            case AreaInfo.TYPE_ADFURIKUN_1:
                // attachToRoot is false because RecyclerView attaches the item view itself.
                v = mInflater.inflate(R.layout.fragment_main_area_adfurikun_1, parent, false);
                holder = new AdfurikunArea1ViewHolder(v);
                break;
            case AreaInfo.TYPE_ADFURIKUN_2:
                v = mInflater.inflate(R.layout.fragment_main_area_adfurikun_2, parent, false);
                holder = new AdfurikunArea2ViewHolder(v);
                break;
            case AreaInfo.TYPE_BANNER:
                v = mInflater.inflate(R.layout.fragment_main_area_banner, parent, false);
                holder = new BannerAreaViewHolder(v, mContext);
                break;
            case AreaInfo.TYPE_GUIDE_CHAR:
                v = mInflater.inflate(R.layout.fragment_main_area_guide_char, parent, false);
                holder = new GuideCharViewHolder(v, mFragmentManager);
                break;
            case AreaInfo.TYPE_SEARCH:
                v = mInflater.inflate(R.layout.fragment_main_area_search, parent, false);
                holder = new SearchAreaViewHolder(v);
                break;
            default:
                throw new IllegalArgumentException(String.format("viewType is %d", viewType));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        AreaInfo info = mList.get(position);
        createArea(holder, info);
    }

    @Override
    public void onViewRecycled(AreaViewHolder holder) {
        super.onViewRecycled(holder);
        // 回収されたガイドキャラクターエリアの自動送りを止める(再びバインドされたときに再開する)
        if (holder instanceof GuideCharViewHolder) {
            ((GuideCharViewHolder) holder).stopTimer();
        }
    }

    protected void setAdfurikunArea1(AdfurikunArea1ViewHolder holder, AreaInfo info) {
        // Each bind sets the key and starts ad rotation again; a null onClickListener in info
        // clears any earlier listener on the item view.
        holder.mAdfurikunLayout.setAdfurikunAppKey("YOUR_ADFURIKUN_APP_KEY_1");
        holder.mAdfurikunLayout.startRotateAd();
        holder.itemView.setOnClickListener(info.onClickListener);
    }

    protected void setAdfurikunArea2(AdfurikunArea2ViewHolder holder, AreaInfo info) {
        holder.mAdfurikunLayout.setAdfurikunAppKey("YOUR_ADFURIKUN_APP_KEY_2");
        holder.mAdfurikunLayout.startRotateAd();
        holder.itemView.setOnClickListener(info.onClickListener);
    }

    protected void setBannerArea(BannerAreaViewHolder holder, AreaInfo info) {
        // Banner data is requested again on every bind; the click listener is kept on the holder
        // instead of being set on a view here.
        holder.mBannerAreaManager.getBannerData();
        holder.mClickListener = info.onClickListener;
    }

    protected void setGuideCharArea(final GuideCharViewHolder holder, final GuideCharAreaInfo info) {
        // Where adjustViewBounds is not supported, sizing is posted to the main looper so it runs
        // after the current bind; it registers the pager height listener and scales the image to
        // the item view's measured width.
        if (BitmapUtil.isSupportAdjustViewBounds()) {
            holder.mImageView.setAdjustViewBounds(true);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    holder.adjustViewPager();
                    //TODO 画像読み込みの負荷軽減のためＩＤでサイズを取得できないか調査
                    int width = holder.itemView.getMeasuredWidth();
                    adjustImageView(holder.mImageView, info.imageResId, width);
                }
            });
        }

        //ViewPagerのアダプタを再設定する
        holder.mViewPager.clearOnPageChangeListeners();
        // Listeners are cleared and the old adapter detached before the new one is set, so pages
        // from an earlier bind are not reused.
        holder.mViewPager.setAdapter(null);
        // mContext is cast to SatelliteInterface, so the adapter must be built with a context that
        // implements it, or this throws ClassCastException.
        holder.mViewPager.setAdapter(new GuideCharAdapter(mFragmentManager, (SatelliteInterface) mContext, holder.mViewPager));
        holder.mViewPager.setOnClickListener(info.onClickListener);
        // A recycled holder's timer was stopped in onViewRecycled; a holder bound again without
        // being recycled keeps its running timer, so two callbacks can be queued at once.
        holder.startTimer();
    }

    protected void setSearchArea(final SearchAreaViewHolder holder, final SearchAreaInfo info) {
        // Posted so that views have been measured when widths and heights are read.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                //TODO 画像読み込みの負荷軽減のためＩＤでサイズを取得できないか調査

                //koma2_3_layoutの高さを2コマ画像の高さに合わせる
                FrameLayout layout = (FrameLayout)holder.itemView.findViewById(R.id.koma2_3_parent);
                // This listener is never removed and runs on every layout pass; the height check
                // below stops the resizing once the heights match, so with an image height of 180
                // and a frame height of 150 the frame is set to 180 once and the next pass changes
                // nothing.
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Index 2 of the image list is koma2_3, the two-panel image.
                        int imageHeight = holder.mImageViewList.get(2).getHeight();

                        LinearLayout frame = (LinearLayout)holder.itemView.findViewById(R.id.koma2_3_layout);
                        //無駄に何十回もレイアウトを変更させないようにしておく
                        if (frame.getHeight() != imageHeight) {
                            //レイアウトが変更され再呼び出しされるのでそこで改めてサイズ調整
                            ViewGroup.LayoutParams params = frame.getLayoutParams();
                            params.height = imageHeight;
                            frame.setLayoutParams(params);
                        }

                    }
                });

                // All five images are scaled to the search frame width, each using the resource at
                // the same index.
                int width = holder.itemView.findViewById(R.id.search_frame).getMeasuredWidth();
                for (int i = 0; i < holder.mImageViewList.size(); i++) {
                    ImageView imageView = holder.mImageViewList.get(i);
                    adjustImageView(imageView, holder.mAryImageResId[i], width);
                }
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //クリック連続対策
                if (!mDisableHandler.isDisabled()) {
                    // The handler is shared by all taps, so after one tap every further tap is
                    // ignored until DisableHandler is enabled again.
                    mDisableHandler.setDisabled();
                    if (info.mSearchListener != null) {
                        info.mSearchListener.onSearch(holder.getSearchType(view));
                    }
                }
            }
        };

        // One listener serves all four views; the view passed to onClick tells getSearchType which
        // one was tapped.
        for (View view : holder.mSearchViewList) {
            view.setOnClickListener(listener);
        }
    }

    protected void adjustImageView(ImageView target, int resId, int area_width) {
        BitmapFactory.Options options = BitmapUtil.createDefaultOptions();
        // The full resource is decoded on every call, then BitmapUtil scales it to area_width.
        Bitmap source = BitmapFactory.decodeResource(mContext.getResources(), resId, options);
        BitmapUtil.setImageByMatrix(target, source, area_width);
    }

    protected void createArea(AreaViewHolder holder, AreaInfo info) {
        switch (info.areaType) {
            case AreaInfo.TYPE_ADFURIKUN_1:
                setAdfurikunArea1((AdfurikunArea1ViewHolder)holder, info);
                break;
            case AreaInfo.TYPE_ADFURIKUN_2:
                setAdfurikunArea2((AdfurikunArea2ViewHolder) holder, info);
                break;
			case AreaInfo.TYPE_BANNER:
				setBannerArea((BannerAreaViewHolder) holder, info);
				break;
            case AreaInfo.TYPE_GUIDE_CHAR:
                // Guide and search items are cast to their AreaInfo subclasses, so a plain
                // AreaInfo with one of these types throws ClassCastException here.
                setGuideCharArea((GuideCharViewHolder)holder, (GuideCharAreaInfo)info);
                break;
            case AreaInfo.TYPE_SEARCH:
                setSearchArea((SearchAreaViewHolder) holder, (SearchAreaInfo) info);
                break;
            default:
                throw new IllegalArgumentException(String.format("areaType is invalid:%d", info.areaType));
        }
    }
}
