/*
 * Adds a navigation bar on top of the ad fragment, with a back button and a title. The back button
 * is guarded by mDisableHandler so repeated taps do not each call onBackPressed. The title comes
 * from a string or, failing that, from the subclass's resource id. The fragment also builds the
 * nested Bundle that asks MainActivity to push the search result episode list, and wraps images as
 * ImageViewDrawer entries for mViewResouceManager.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ImageViewDrawer;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewRecourceCleaner;

public abstract class BaseAdsNavigationFragment extends BaseAdfurikunFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        {
            // 擬似ナビゲーションバー
            View toolbar = view.findViewById(R.id.navigation_bar_title);
            // The title view is optional and is registered only when the layout has one.
            if(toolbar != null) {
                mViewResouceManager.add(new ViewRecourceCleaner(toolbar));
            }
            // Unlike the title, the back view must be in the layout, as it is used without a null
            // check.
            ImageView backView = (ImageView) view.findViewById(R.id.navigation_bar_back);
            mViewResouceManager.add(createImageViewDrawer(backView, R.mipmap.common_back_btn, true));
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Check then set: the first tap marks the handler disabled before going back,
                    // so further taps are ignored while it stays disabled.
                    if (!mDisableHandler.isDisabled()) {
                        mDisableHandler.setDisabled();

                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so the title view can be found.
        setNavigationTitle();
    }

    /**
     * Return 0 to leave the layout's title text unchanged when no title string is given.
     */
    protected abstract int getNavagationTilteResId();

    protected void setNavigationTitle() {
        setNavigationTitle(null);
    }

    protected void setNavigationTitle(String title) {
        TextView tv = mViewResouceManager.getView(R.id.navigation_bar_title);
        if(tv != null) {
            // A null or empty title falls back to the resource id; for example
            // setNavigationTitle("") with an id of 0 keeps the current text.
            if (title == null || title.isEmpty()) {
                if (getNavagationTilteResId() != 0) {
                    tv.setText(getNavagationTilteResId());
                }
            } else {
                tv.setText(title);
            }
        }
    }

    /**
     * The inner bundle holds the episode sort orders under sortOrderList, and the outer one names
     * the fragment class and tag to push, with the inner bundle nested under args.
     */
    protected Bundle createBundleForSearchResultEpisodeList(ArrayList<Integer> sortOrderList) {
        Bundle args = new Bundle();
        args.putIntegerArrayList("sortOrderList", sortOrderList);

        Bundle newArgs = new Bundle();
        newArgs.putBundle("args", args);
        newArgs.putSerializable("class", SearchResultEpisodeListFragment.class);
        newArgs.putString("tag", SearchResultEpisodeListFragment.TAG);

        return newArgs;
    }

    // エピソードのリストを渡して、検索結果エピソード一覧画面を呼び出す
    protected void callSearchResultEpisodeList(List<Integer> sortOrderList) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            // The list is cast to ArrayList, so callers must pass an ArrayList.
            Bundle newArgs = createBundleForSearchResultEpisodeList((ArrayList) sortOrderList);
            ((MainActivity) activity).registPushFragment(newArgs);
        }
    }

    /**
     * Decodes drawableId to a bitmap right away and hands the adjust flag to ImageViewDrawer in
     * its args bundle.
     */
    protected ImageViewDrawer createImageViewDrawer(ImageView imageView, int drawableId, boolean adjust) {
        Bitmap bitmap = BitmapUtil.getBitmap(getContext(), drawableId, null);
        Bundle args = new Bundle();
        args.putBoolean("adjust", adjust);
        return new ImageViewDrawer(imageView, bitmap, null, args);
    }
}
