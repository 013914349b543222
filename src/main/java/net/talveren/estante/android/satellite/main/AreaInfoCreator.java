/*
 * Builds the ordered list of area descriptors for the main screen from Android array resources.
 * The public createAreaInfoList picks one layout array out of R.array.layout_table by the saved
 * layout pattern. The protected overload then walks that array and reads each entry's type name.
 * For each entry it creates the matching AreaAdapter info object, hands it to the
 * CreateAreaInfoListener to be filled in, and appends it, so the list keeps the resource order. A
 * type name that getTypeOf does not map to a handled type stops the whole build with an
 * IllegalStateException.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.SatellitePreferencesUtil;

public abstract class AreaInfoCreator {

    protected String mAreaBanner;

    protected String mAreaComicDelivery;

    protected String mAreaGreeAdsReward;

    protected String mAreaAdColony;


    public static List<AreaAdapter.AreaInfo> createAreaInfoList(Context context, AreaInfoCreator.CreateAreaInfoListener listener) {
        TypedArray layoutTable = context.getResources().obtainTypedArray(R.array.layout_table);
        // 表示するレイアウトのパターン
        SatellitePreferencesUtil util = new SatellitePreferencesUtil(context);
        // The saved pattern is an index into layout_table; for example a pattern of 2 selects the
        // third entry, and an entry that is not a resource reference gives layoutId 0, which
        // obtainTypedArray cannot resolve.
        int idx = util.getLayoutPattern();
        int layoutId = layoutTable.getResourceId(idx, 0);
        // The outer array is recycled as soon as its id has been read, because a TypedArray must
        // not be used after recycle.
        layoutTable.recycle();
        // 表示中のレイアウト構成
        TypedArray areaInfoList = context.getResources().obtainTypedArray(layoutId);

        List<AreaAdapter.AreaInfo> list = new ArrayList<>();
        createAreaInfoList(context, listener, list, areaInfoList);
        areaInfoList.recycle();
        return list;
    }

    /**
     * Appends to the caller's list rather than returning a new one, and leaves recycling of
     * areaInfoList to the caller, as the public overload does right after this returns.
     */
    protected static void createAreaInfoList(Context context, AreaInfoCreator.CreateAreaInfoListener listener,
                                             List<AreaAdapter.AreaInfo> list, TypedArray areaInfoList) {
        for (int i = 0; i < areaInfoList.length(); ++i) {
            String value;
            // Each entry is itself the id of a small typed array whose first item is the area's
            // type name, so getString(0) has to run before that array is recycled.
            int areaIdx = areaInfoList.getResourceId(i, 0);
            TypedArray areaInfo = context.getResources().obtainTypedArray(areaIdx);
            value = areaInfo.getString(0);
            areaInfo.recycle();
            int type = AreaAdapter.AreaInfo.getTypeOf(context, value);
            // Every case follows the same steps, so the listener always fills an info object
            // before it is added to the list.
            switch (type) {
                case AreaAdapter.AreaInfo.TYPE_BANNER: {
                    AreaAdapter.BannerAreaInfo bannerAreaInfo = new AreaAdapter.BannerAreaInfo();
                    listener.onCreateBannerAreaInfo(bannerAreaInfo);
                    list.add(bannerAreaInfo);
                }
                break;
                case AreaAdapter.AreaInfo.TYPE_ADFURIKUN_1: {
                    AreaAdapter.AdfurikunArea1Info adfurikunArea1Info = new AreaAdapter.AdfurikunArea1Info();
                    listener.onCreateAdfurikunArea1Info(adfurikunArea1Info);
                    list.add(adfurikunArea1Info);
                }
                break;
                case AreaAdapter.AreaInfo.TYPE_ADFURIKUN_2: {
                    AreaAdapter.AdfurikunArea2Info adfurikunArea2Info = new AreaAdapter.AdfurikunArea2Info();
                    listener.onCreateAdfurikunArea2Info(adfurikunArea2Info);
                    list.add(adfurikunArea2Info);
                }
                break;
                case AreaAdapter.AreaInfo.TYPE_SEARCH: {
                    AreaAdapter.SearchAreaInfo searchAreaInfo = new AreaAdapter.SearchAreaInfo();
                    listener.onCreateSearchAreaInfo(searchAreaInfo);
                    list.add(searchAreaInfo);
                }
                break;
                case AreaAdapter.AreaInfo.TYPE_GUIDE_CHAR: {
                    AreaAdapter.GuideCharAreaInfo guideCharInfo = new AreaAdapter.GuideCharAreaInfo();
                    listener.onCreateGuideCharAreaInfo(guideCharInfo);
                    list.add(guideCharInfo);
                }
                break;
                default:
                    throw new IllegalStateException(String.format("エリア情報エラー:%s", value));
            }
        }
    }

    public interface CreateAreaInfoListener {
        void onCreateAdfurikunArea1Info(AreaAdapter.AdfurikunArea1Info adfurikunArea1Info);

        void onCreateAdfurikunArea2Info(AreaAdapter.AdfurikunArea2Info adfurikunArea2Info);

        void onCreateBannerAreaInfo(AreaAdapter.BannerAreaInfo bannerAreaInfo);

        void onCreateGuideCharAreaInfo(AreaAdapter.GuideCharAreaInfo guideCharInfo);

        void onCreateSearchAreaInfo(AreaAdapter.SearchAreaInfo searchAreaInfo);

    }
}
