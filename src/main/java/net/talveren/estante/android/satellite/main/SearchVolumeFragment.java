/*
 * Offers two searches by volume. The first picks a single volume from a list dialog; the search
 * button then loads that content's episodes and hands their sort orders to
 * callSearchResultEpisodeList. The second taps a range in a grid, which pushes
 * SearchResultContentListFragment with the range's from and to volumes. The chosen volume exists
 * only as text in a TextView: onDestroyView saves it into the fragment arguments under KEY_VOLUME
 * and onViewCreated restores it, so it survives view recreation. mDisableHandler lets only one tap
 * act at a time.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.ListDialogFragment;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteDialogInterface;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.content.ContentData;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.database.ContentTblOpenHelper;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewRecourceCleaner;

public class SearchVolumeFragment extends BaseSearchFragment implements ListDialogFragment.ListDialogListener {

    public static final String TAG = SearchVolumeFragment.class.getName();

    /**
     * Arguments key holding the dropdown text between view recreations.
     */
    protected static final String KEY_VOLUME = "searchVolume";

    protected GridView mGridView;

    @Override
    protected int getSearchType() {
        return SEARCH_VOLUME;
    }

    @Override
    protected int getNavagationTilteResId() {
        return R.string.serch_volume_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_volume;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);

        // 単巻検索欄へ
        ImageView bookIcon = (ImageView) ret.findViewById(R.id.search_volume_comic);
        mViewResouceManager.add(createImageViewDrawer(bookIcon, R.mipmap.search_volume_comic, true));

        ImageView searchIcon = (ImageView) ret.findViewById(R.id.search_volume_search_icon);
        mViewResouceManager.add(createImageViewDrawer(searchIcon, R.mipmap.search_icon, true));

        View dropDownText = ret.findViewById(R.id.search_volume_dropdown_text);
        // Registered so the text view can later be fetched by id through getView.
        mViewResouceManager.add(new ViewRecourceCleaner(dropDownText));

        // ドロップダウンリスト表示
        View dropDownTarget = ret.findViewById(R.id.search_volume_dropdown_holder);
        mViewResouceManager.add(new ViewRecourceCleaner(dropDownTarget));
        dropDownTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDisableHandler.isDisabled()) {
                    mDisableHandler.setDisabled();
                    Activity activity = getActivity();
                    // The dialog is shown by the activity; the chosen item comes back through
                    // onListDialogItemClick with DLG_SELECT_VOLUME.
                    if (activity != null && activity instanceof SatelliteDialogInterface) {
                        ((SatelliteDialogInterface) activity).showListDialog(SatelliteInterface.DLG_SELECT_VOLUME, null);
                    }
                }
            }
        });

        // 単巻欄／検索ボタン
        View searchBtn = ret.findViewById(R.id.search);
        mViewResouceManager.add(new ViewRecourceCleaner(searchBtn));
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDisableHandler.isDisabled()) {
                    mDisableHandler.setDisabled();
                    // The volume number is parsed from the dropdown text itself, so whatever text
                    // is showing decides the search.
                    int volume = getTargetValue(R.id.search_volume_dropdown_text);
                    // 単巻が選択されていない場合はエラー表示
                    if (volume == -1) {
                        showOkDialog(SatelliteInterface.DLG_VOLUME_NOT_SELECTED, null);
                    } else {
                        ContentTblOpenHelper helper = new ContentTblOpenHelper(getContext());
                        // Looks up the content whose number equals the parsed volume.
                        ContentData content = helper.getByContentNo(volume, true);
                        List<Integer> sortOrderList = new ArrayList<Integer>();
                        // A missing content or one without episodes still leads to the result
                        // screen, just with an empty sort order list.
                        if (content != null && content.episodes.size() > 0) {
                            for (EpisodeData episode : content.episodes) {
                                sortOrderList.add(episode.sort_order);
                            }
                        }
                        callSearchResultEpisodeList(sortOrderList);
                    }
                }
            }
        });

        // 巻数欄/検索アイコン
        ImageView rangeSearchIcon = (ImageView) ret.findViewById(R.id.search_volume_search_range_search_icon);
        mViewResouceManager.add(createImageViewDrawer(rangeSearchIcon, R.mipmap.search_icon, true));

        // 巻数欄
        mGridView = (GridView) ret.findViewById(R.id.search_volume_from_range_grid);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mDisableHandler.isDisabled()) {
                    mDisableHandler.setDisabled();
                    SearchVolumeRangeAdapter adapter = (SearchVolumeRangeAdapter) parent.getAdapter();
                    // Each grid item holds a volume range, and its mFrom and mTo become the bounds
                    // of the content search.
                    SearchVolumeRangeAdapter.VolumeRangeInfo info = adapter.getItem(position);
                    callSearchResultContentList(info.mFrom, info.mTo);
                }
            }
        });

        // The range items are built from an array resource.
        SearchVolumeRangeAdapter adapter = new SearchVolumeRangeAdapter(getContext(), R.array.search_volume_range);
        mGridView.setAdapter(adapter);

        return ret;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        TextView targetTextView = mViewResouceManager.getView(R.id.search_volume_dropdown_text);
        // A saved value from an earlier view takes priority over the default prompt text.
        targetTextView.setText(args.getString(KEY_VOLUME, getString(R.string.search_volume_choose_volume)));
    }

    @Override
    public void onListDialogItemClick(int id, int position, Bundle argument) {
        // Only the volume dialog is handled, and position -1 is ignored.
        if (id == SatelliteInterface.DLG_SELECT_VOLUME && position != -1) {
            // The item strings come from the dialog's "items" argument, and the picked one is
            // shown as-is, e.g. "12巻".
            String[] items = argument.getStringArray("items");
            String volume = items[position];
            TextView targetTextView = mViewResouceManager.getView(R.id.search_volume_dropdown_text);
            if (targetTextView != null) {
                targetTextView.setText(volume);
            }
        }
    }

    @Override
    public void onListDialogCancel(int id, Bundle appendInfo) {
        // NOP
    }

    @Override
    public void onDestroyView() {
        Bundle args = getArguments();
        // Saved before super.onDestroyView, while the text view is still registered, so
        // onViewCreated can restore it.
        args.putString(KEY_VOLUME, getTargetString(R.id.search_volume_dropdown_text));
        super.onDestroyView();
    }

    protected String getTargetString(int ResourceId) {
        // Stays null when no text view is registered under the given id.
        String text = null;
        TextView targetTextView = mViewResouceManager.getView(ResourceId);
        if (targetTextView != null) {
            text = targetTextView.getText().toString();
        }
        return text;
    }

    /**
     * Strips everything from "巻" onward and parses the rest. For example, "12巻" becomes "12" and
     * then 12. Text with no number, or empty text, returns -1, which the search button treats as
     * no volume chosen.
     */
    protected int getTargetValue(int ResourceId) {
        int ret = -1;
        String text = getTargetString(ResourceId);

        // 単巻検索ドロップダウンを漫画巻数から取得するため「巻」を除去
        int targetIndex = text.indexOf("巻");
        if (targetIndex != -1) {
            text = text.substring(0, targetIndex);
        }

        if (!TextUtils.isEmpty(text)) {
            try {
                ret = Integer.parseInt(text);
            } catch (NumberFormatException ignored) {
            }
        }
        return ret;
    }

    /**
     * Outer bundle is the push request for MainActivity, and args becomes the result fragment's
     * arguments with the range bounds.
     */
    protected Bundle createBundleForSearchResultContentList(int volumeFrom, int volumeTo) {
        Bundle callBundle = new Bundle();
        callBundle.putInt("fromVolume", volumeFrom);
        callBundle.putInt("toVolume", volumeTo);
        Bundle bundle = new Bundle();
        bundle.putBundle("args", callBundle);
        bundle.putSerializable("class", SearchResultContentListFragment.class);
        bundle.putString("tag", SearchResultContentListFragment.TAG);

        return bundle;
    }

    protected void callSearchResultContentList(int volumeFrom, int volumeTo) {
        Activity activity = getActivity();
        // The null and type check means nothing is pushed once the fragment is detached or hosted
        // by another activity.
        if (activity != null && activity instanceof MainActivity) {
            Bundle bundle = createBundleForSearchResultContentList(volumeFrom, volumeTo);
            ((MainActivity) activity).registPushFragment(bundle);
        }
    }

    @Override
    protected void cleanUp() {
        super.cleanUp();

        if (mGridView != null) {
            mGridView.setAdapter(null);
            mGridView.setOnItemClickListener(null);
            // Dropping the reference lets the grid be collected after the view is torn down.
            mGridView = null;
        }
    }

}
