/*
 * Builds the "other search" strip on a search screen. After the inherited onCreateView inflates
 * the layout, setOtherSearch draws the icon and background, then fills three buttons with the
 * three search types other than the subclass's own, and registers each drawer with
 * mViewResouceManager so it is cleaned up with the view. Subclasses supply getSearchType and may
 * override isSearchTypeEnabled. Tapping an enabled button builds a bundle that names the target
 * fragment class and tag, and hands it to MainActivity.registReplaceFragment.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.talveren.estante.android.satellite.R;

public abstract class BaseSearchFragment extends BaseAdsNavigationFragment {
    protected static final int SEARCH_CHAR = 4;
    protected static final int SEARCH_PUBLISH = 3;
    protected static final int SEARCH_THEME = 1;
    protected static final int SEARCH_VOLUME = 2;
    /**
     * SEARCH_TYPE_LIST and SEARCH_RES_LIST are parallel: the image at each index belongs to the
     * type at the same index, so reordering one means reordering the other.
     */
    protected static final int[] SEARCH_TYPE_LIST = new int[]{SEARCH_THEME, SEARCH_VOLUME, SEARCH_PUBLISH, SEARCH_CHAR};
    protected static final int[] SEARCH_RES_LIST = new int[]{R.mipmap.search_other_theme, R.mipmap.search_other_volume, R.mipmap.search_other_age, R.mipmap.search_other_character};

    /**
     * Each list has three slots, one per search type other than the current one, and the loop in
     * setOtherSearch fills one slot per pass.
     */
    protected static final int[] BUTTON_ID_LIST = new int[]{R.id.search_other_image_1, R.id.search_other_image_2, R.id.search_other_image_3};
    protected static final int[] FILTER_ID_LIST = new int[]{R.id.search_other_coming_1, R.id.search_other_coming_2, R.id.search_other_coming_3};

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the layout is inflated and after onAttach has created mViewResouceManager,
        // which every drawer registration below needs.
        setOtherSearch(layout);
        return layout;
    }

    /**
     * その他の検索条件部分の設定を行う
     * 検索条件に応じて実装を変更する
     */
    protected void setOtherSearch(View parent) {
        ImageView iv = null;

        //検索アイコン
        iv = (ImageView)parent.findViewById(R.id.search_other_search_icon);
        mViewResouceManager.add(createImageViewDrawer(iv, R.mipmap.search_icon, true));

        iv = (ImageView)parent.findViewById(R.id.search_other_bg);
        mViewResouceManager.add(createImageViewDrawer(iv, R.mipmap.search_other_bg, true));

        iv = (ImageView)parent.findViewById(R.id.serarch_other_ryo);
        mViewResouceManager.add(createImageViewDrawer(iv, R.mipmap.search_other_ryo, true));

        //自身とは違う検索種類を表示
        int mySearchType = getSearchType();
        // typeIndex skips the screen's own type by stepping once more when it reaches it. With
        // SEARCH_VOLUME, slot 0 gets THEME (index 0), slot 1 meets VOLUME at index 1 and moves on
        // to PUBLISH (index 2), and slot 2 gets CHAR (index 3). If getSearchType returns a value
        // not in the list, the first three types are shown.
        for(int i = 0, typeIndex = 0; i < 3; i++, typeIndex++) {
            if(SEARCH_TYPE_LIST[typeIndex] == mySearchType) {
                typeIndex++;
            }
            final int otherSearchType = SEARCH_TYPE_LIST[typeIndex];
            final boolean enabled = isSearchTypeEnabled(otherSearchType);

            //検索種類ボタン
            iv = (ImageView)parent.findViewById(BUTTON_ID_LIST[i]);
            iv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mViewResouceManager.add(createImageViewDrawer(iv, SEARCH_RES_LIST[typeIndex], true));
            iv.setEnabled(enabled);
            if(enabled) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callOtherSearch(otherSearchType);
                    }
                });
            }

            //COMINGアイコン
            iv = (ImageView)parent.findViewById(FILTER_ID_LIST[i]);
            // The COMING overlay is drawn only for disabled types, which also get no click
            // listener; for enabled types the overlay view is made INVISIBLE, which keeps its
            // space in the layout.
            if(enabled) {
                iv.setVisibility(View.INVISIBLE);
            } else {
                mViewResouceManager.add(createImageViewDrawer(iv, R.mipmap.search_other_coming, true));
            }
        }
    }

    /**
     * その他の検索種類の内、有効化されている種類を見て
     * trueを返す
     * 継承先fragmentでオーバーライドすること
     * @param searchType チェック対象(SEARCH_THEME, SEARCH_VOLUME, SEARCH_PUBLISH, SEARCH_CHAR)
     * @return 有効な場合true
     */
    protected boolean isSearchTypeEnabled(int searchType) {
        // By default every type is enabled, so all three buttons get listeners and no COMING
        // overlay unless a subclass overrides this.
        return true;
    }

    /**
     * その他の検索条件画面へ移動する
     * @param searchType 移動先の検索種類(SEARCH_THEME, SEARCH_VOLUME, SEARCH_PUBLISH, SEARCH_CHAR)
     */
    protected void callOtherSearch(int searchType) {
        Activity activity = getActivity();
        // When the fragment is detached or hosted by another activity, the tap is ignored.
        if((activity == null) || !(activity instanceof MainActivity)) {
            return;
        }

        Bundle args = createBundleForTargetSeach(searchType);
        ((MainActivity)activity).registReplaceFragment(args);
    }

    protected Bundle createBundleForTargetSeach(int searchType) {
        Bundle args = new Bundle();
        Bundle fragmentArgs = new Bundle();

        // The inner args bundle is empty and is stored under "args" before the switch; "class" and
        // "tag" name the fragment passed to MainActivity for the replacement. Any value other than
        // the four constants throws IllegalArgumentException.
        fragmentArgs.putBundle("args", args);
        switch(searchType) {
            case SEARCH_THEME:
                fragmentArgs.putSerializable("class", SearchThemeFragment.class);
                fragmentArgs.putString("tag", SearchThemeFragment.TAG);
            break;
            case SEARCH_VOLUME:
                fragmentArgs.putSerializable("class", SearchVolumeFragment.class);
                fragmentArgs.putString("tag", SearchVolumeFragment.TAG);
            break;
            case SEARCH_PUBLISH:
                fragmentArgs.putSerializable("class", SearchPublishFragment.class);
                fragmentArgs.putString("tag", SearchPublishFragment.TAG);
            break;
            case SEARCH_CHAR:
                fragmentArgs.putSerializable("class", SearchCharacterFragment.class);
                fragmentArgs.putString("tag", SearchCharacterFragment.TAG);
            break;
            default:
                throw new IllegalArgumentException(String.format("invalid searchType:%d",searchType));
        }
        return fragmentArgs;
    }

    /**
     * 検索種類を返す
     * 継承先fragmentでオーバーライドすること
     * @return 検索種別 SEARCH_THEME, SEARCH_VOLUME, SEARCH_PUBLISH, SEARCH_CHAR のいずれか
     */
    protected abstract int getSearchType();

}
