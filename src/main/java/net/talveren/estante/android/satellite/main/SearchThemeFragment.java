/*
 * Shows seven theme images, each overlaid by tappable areas. A tap reads the theme number from the
 * area's view tag and looks up that theme's data. It then starts SearchThemeProgressActivity with
 * the theme's id and version. When the activity returns a category list, an empty list shows a
 * not-found dialog; otherwise SearchCategoryFragment is pushed with the theme name stored at tap
 * time. Images are drawn only after layout gives their width, and after each layout pass every
 * image's holder is resized to that image's height.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.search.CategoryData;
import net.talveren.estante.android.satellite.api.search.ThemeData;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.DrawMethod;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ImageViewDrawer;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewRecourceCleaner;

public class SearchThemeFragment  extends BaseSearchFragment {

    public static final String TAG = SearchThemeFragment.class.getName();

    /**
     * Set when an area is tapped and read when the search result returns, so it carries the theme
     * name across the round trip to the progress activity.
     */
    String selectedTheme;

    /**
     * 表示領域Viewリソース予定
     */
    // 各ジャンルの表示領域View
    private int[] mAryViewId = {
            R.id.theme_area_1_1,
            R.id.theme_area_2_1, R.id.theme_area_2_2, R.id.theme_area_2_3,
            R.id.theme_area_3_1, R.id.theme_area_3_2, R.id.theme_area_3_3,
            R.id.theme_area_4_1,
            R.id.theme_area_5_1, R.id.theme_area_5_2,
            R.id.theme_area_6_1,
            R.id.theme_area_7_1, R.id.theme_area_7_2
    };

    // 各イメージ貼り付けView
    private int[] mAryImageId = {
            R.id.search_theme_1,
            R.id.search_theme_2,
            R.id.search_theme_3,
            R.id.search_theme_4,
            R.id.search_theme_5,
            R.id.search_theme_6,
            R.id.search_theme_7
    };

    // 各イメージリソース
    private int[] mAryImageResId = {
            R.mipmap.search_theme_1,
            R.mipmap.search_theme_2,
            R.mipmap.search_theme_3,
            R.mipmap.search_theme_4,
            R.mipmap.search_theme_5,
            R.mipmap.search_theme_6,
            R.mipmap.search_theme_7
    };

    // 画像貼り付け領域Viewホルダー
    int[] mAryImageViewHolderId = {
            R.id.search_theme_1_view_holder,
            R.id.search_theme_2_view_holder,
            R.id.search_theme_3_view_holder,
            R.id.search_theme_4_view_holder,
            R.id.search_theme_5_view_holder,
            R.id.search_theme_6_view_holder,
            R.id.search_theme_7_view_holder
    };

    /**
     * 描画方式
     */
    protected DrawMethod mDrawMethod = new DrawMethod() {
        // Drawing waits for a layout pass because the measured width is 0 before one. The listener
        // removes itself after the first call, so each image is drawn once.
        @Override
        public void showImage(final ImageView to, final Bitmap bitmap, Bundle params) {
            to.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = to.getMeasuredWidth();
                    // The bitmap is fitted to the view's current width; the matrix helper gets the
                    // width measured during the layout pass.
                    BitmapUtil.setImageByMatrix(to, bitmap, width);
                    to.setScaleType(ImageView.ScaleType.FIT_XY);
                    to.setImageBitmap(bitmap);
                    // The removal method got its current name in API 16; older devices need the
                    // deprecated spelling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        to.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        to.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }

            });
        }
    };

    @Override
    protected int getSearchType() {
        return SEARCH_THEME;
    }

    @Override
    protected int getNavagationTilteResId() {
        return R.string.search_theme_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_theme;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);

        // 各タップ領域に描画
        for (int i = 0; i < mAryImageId.length; i++) {
            // Index i pairs mAryImageId[i] with mAryImageResId[i], so both arrays must list the
            // seven images in the same order.
            ImageView imageView = (ImageView) ret.findViewById(mAryImageId[i]);
            Bitmap bitmap = BitmapUtil.getBitmap(getContext(), mAryImageResId[i], null);
            // Registering the drawer with the resource manager hands it the bitmap and view to
            // draw with mDrawMethod.
            mViewResouceManager.add(new ImageViewDrawer(imageView, bitmap, mDrawMethod));
        }

        // One ThemeManager instance is shared by every area's click listener.
        final ThemeManager themeManager = new ThemeManager(getContext());

        // タップ領域設定
        for (int id : mAryViewId) {
            // Every area in mAryViewId gets its own listener, all doing the same lookup, and each
            // area is registered so it is cleaned up with the view.
            View view = ret.findViewById(id);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap disables further taps, so only one theme search starts even if
                    // several areas are tapped quickly.
                    if (!mDisableHandler.isDisabled()) {
                        mDisableHandler.setDisabled();
                        // The area's tag must hold an integer string, e.g. a tag of "3" looks up
                        // theme 3; that number decides which theme is searched.
                        ThemeData themeData = themeManager.getThemeData(Integer.parseInt(v.getTag().toString()));
                        selectedTheme = themeData.theme;
                        // The id and version go to the progress activity, which reports back under
                        // REQUEST_CODE_SEARCH_THEME.
                        SearchThemeProgressActivity.show(SearchThemeFragment.this, themeData.id, themeData.version);
                    }
                }
            });
            mViewResouceManager.add(new ViewRecourceCleaner(view));
        }

        return ret;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View holder = view.findViewById(R.id.search_theme_search_area_holder);
        // Posting to the main looper registers the listener after the current view setup has
        // finished.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 画像の高さに併せて、貼り付けViewの高さをセットする
                holder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Index i pairs each image with its holder in mAryImageViewHolderId, in
                        // the same order as mAryImageId.
                        for (int i = 0; i < mAryImageId.length; ++i) {
                            ImageView baseImage = (ImageView) holder.findViewById(mAryImageId[i]);
                            LinearLayout dest = (LinearLayout) holder.findViewById(mAryImageViewHolderId[i]);
                            int height = baseImage.getHeight();
                            // The listener stays registered and setLayoutParams triggers another
                            // layout pass. The height is therefore written only when it differs;
                            // otherwise layout would repeat endlessly.
                            if (dest.getHeight() != height) {
                                ViewGroup.LayoutParams params = dest.getLayoutParams();
                                params.height = height;
                                dest.setLayoutParams(params);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SatelliteInterface.REQUEST_CODE_SEARCH_THEME:
                // A cancelled search or a result with no data skips straight to the base class.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<CategoryData> categoryDataArrayList = data.getParcelableArrayListExtra("categoryData");
                    // An empty category list shows the not-found dialog instead of opening an
                    // empty result screen.
                    if (categoryDataArrayList.size() == 0) {
                        showOkDialog(SatelliteInterface.DLG_CATEGORY_NOT_FOUND, null);
                    } else {
                        callSearchResultCategoryList(categoryDataArrayList);
                    }
                }
                // fall through
            default:
                // The theme search result also reaches the base class, because its case falls
                // through into this one.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * カテゴリ検索結果へ
     */
    private void callSearchResultCategoryList(ArrayList<CategoryData> categorys) {
        // The outer bundle is the push request for MainActivity, and args becomes
        // SearchCategoryFragment's arguments.
        Bundle callSearchResultCategoryListBundle = new Bundle();
        Bundle args = new Bundle();
        // Uses the theme name saved at the last tap.
        args.putString("searchTheme", selectedTheme);
        args.putParcelableArrayList("categories", categorys);
        callSearchResultCategoryListBundle.putBundle("args", args);
        callSearchResultCategoryListBundle.putSerializable("class", SearchCategoryFragment.class);
        callSearchResultCategoryListBundle.putString("tag", SearchCategoryFragment.TAG);
        ((MainActivity)getActivity()).registPushFragment(callSearchResultCategoryListBundle);
    }
}
