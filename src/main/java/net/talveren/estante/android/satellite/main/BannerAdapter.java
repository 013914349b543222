/*
 * Supplies one page per banner to a ViewPager. Each page is inflated from the banner thumbnail
 * layout, gets its image through the shared ThumbnailLoader, and shows the title and description
 * when present. Each page also carries its BannerItemData as the view tag, so the single click
 * listener passed in can get the tapped banner from the clicked view. The page view itself is the
 * key object returned to the pager, which is why isViewFromObject compares the view with that
 * object.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.banner.BannerItemData;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.ThumbnailLoader;
import net.talveren.estante.android.satellite.util.VolleyUtil;

/**
 * バナーエリアのアダプター
 */
public class BannerAdapter extends PagerAdapter {

    /** LayoutInflater */
    protected LayoutInflater mInflater;
    /** コンテキスト */
    protected Context mContext;
    /** リスト */
    protected List<BannerItemData> mList = new ArrayList<>();
    /** クリック処理*/
    protected View.OnClickListener mClickListener;
    /** ViewPager */
    protected ViewPager mViewPager;

    public BannerAdapter(Context context, List<BannerItemData> list, ViewPager viewPager, View.OnClickListener listener) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mViewPager = viewPager;
        mClickListener = listener;
        // Copies the items into the adapter's own list, so later changes to the caller's list do
        // not change getCount.
        mList.addAll(list);
    }

    // 表示するデータの数を返す
    @Override
    public int getCount() {
        return mList.size();
    }

    // View とオブジェクトが対応するかを返す
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerItemData item = mList.get(position);
        // Inflated with attachToRoot false and added to the container by hand below, because
        // PagerAdapter expects instantiateItem to add the page itself.
        final ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.fragment_main_banner_thumbnail, container, false);
        final ImageView imageView = (ImageView) layout.findViewById(R.id.banner_image);
        imageView.setAdjustViewBounds((BitmapUtil.isSupportAdjustViewBounds()));
        final View progress = layout.findViewById(R.id.banner_invalid_filter);
        setImage(item, imageView, progress);

        final TextView title = (TextView) layout.findViewById(R.id.banner_title);
        // A null or empty title or description leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(item.title)) {
            title.setText(item.title);
        }
        final TextView description = (TextView) layout.findViewById(R.id.banner_description);
        if (!TextUtils.isEmpty(item.description)) {
            description.setText(item.description);
        }
        // Lets mClickListener, shared by every page, get this banner's data back from the clicked
        // view.
        layout.setTag(item);
        container.addView(layout);
        layout.setOnClickListener(mClickListener);
        return layout;
    }

    /**
     * Starts an asynchronous load of item.image_uri with ic_loading shown meanwhile. The progress
     * view is the banner_invalid_filter overlay, and it is hidden on both success and failure so a
     * failed image never leaves the page covered.
     */
    protected void setImage(final BannerItemData item, final ImageView imageView, final View progress) {
        ThumbnailLoader.ThumbnailListener listener = new ThumbnailLoader.ThumbnailListener() {
            @Override
            public void onLoadFinished(Bitmap bitmap) {
                // 横幅を基準に画像を拡大/縮小する
                if(!BitmapUtil.isSupportAdjustViewBounds()) {
                    // Where adjustViewBounds is not supported, the bitmap is scaled by matrix to
                    // the pager's measured width instead.
                    int viewWidth = mViewPager.getMeasuredWidth();
                    BitmapUtil.setImageByMatrix(imageView, bitmap, viewWidth);
                }
                progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadFailed() {
                progress.setVisibility(View.INVISIBLE);
            }
        };
        ThumbnailLoader loader = VolleyUtil.getThumbnailLoader(mContext);
        loader.setImage(imageView, listener,
                item.image_uri, BitmapUtil.getBitmap(mContext, R.mipmap.ic_loading, null), null);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
