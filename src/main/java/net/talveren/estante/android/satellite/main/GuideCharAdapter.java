/*
 * Supplies the pages of a ViewPager of guide characters from a fixed list, built once in the
 * constructor: a recommendation page, a search page and a point page, in that order. getItem
 * creates a new fragment for each position based on the page type. The recommendation page
 * receives the recommended episode's sort order as its "sortOrder" argument. Every page is given
 * the ViewPager as its click target, so a tap on a page triggers the pager's own click listener.
 * getGuideCharPageInfo returns the page data with a bounds check.
 */
package net.talveren.estante.android.satellite.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.SatelliteInterface;

public class GuideCharAdapter extends FragmentStatePagerAdapter {

    // SatelliteInterfaceオブジェクト
    protected SatelliteInterface mSatelliteInterface;

    // ガイドキャラクターを格納しているViewPager
    protected ViewPager mViewPager;

    // ガイドキャラクター情報を保持しているリスト
    protected List<GuideCharPageInfo> mList;

    /**
     * The fields must be set before createList runs, because it asks the interface for the
     * recommended episode; that value is read once per adapter.
     */
    public GuideCharAdapter(FragmentManager fm, SatelliteInterface satelliteInterface, ViewPager viewPager) {
        super(fm);
        mSatelliteInterface = satelliteInterface;
        mViewPager = viewPager;

        // リストの作成
        createList();
    }

    @Override
    public Fragment getItem(int position) {
        GuideCharPageInfo charInfo = mList.get(position);
        GuideCharPageFragment fragment = null;

        // The page type decides the fragment class; after the switch each fragment gets the
        // ViewPager as its click target.
        switch (charInfo.type) {
            case GuideCharPageInfo.TYPE_RECOMMEND:
                // 未読エピソード確認ガイド
                fragment = new GuideCharRecommendPageFragment();
                // getArguments is not null here because the GuideCharPageFragment constructor
                // always sets an empty Bundle.
                fragment.getArguments().putInt("sortOrder", charInfo.arg1);
                break;

            case GuideCharPageInfo.TYPE_SEARCH:
                // エピソード検索ガイド
                fragment = new GuideCharSearchPageFragment();
                break;

            case GuideCharPageInfo.TYPE_POINT:
                // ポイント獲得方法
                fragment = new GuideCharPointPageFragment();
                break;

            default:
                break;
        }

        // ページのクリックをViewPagerに伝える
        fragment.setOnClickTargetView(mViewPager);

        return fragment;
    }

    @Override
    public int getCount() {
        // createList always adds three entries, so the count is 3.
        return mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * ガイドキャラクターリスト作成
     */
    protected void createList() {
        mList = new ArrayList<GuideCharPageInfo>();

        // ガイドキャラクター情報を作成
        GuideCharPageInfo charInfo = new GuideCharPageInfo(GuideCharPageInfo.TYPE_RECOMMEND);
        charInfo.arg1 = mSatelliteInterface.getRecommendEpisode();
        mList.add(charInfo);

        charInfo = new GuideCharPageInfo(GuideCharPageInfo.TYPE_SEARCH);
        mList.add(charInfo);

        charInfo = new GuideCharPageInfo(GuideCharPageInfo.TYPE_POINT);
        mList.add(charInfo);
    }

    /**
     * 指定位置のガイドキャラクターの情報を返す
     * 
     * @param position
     *            ポジション
     * @return ガイドキャラクター情報(範囲外の場合null)
     */
    public GuideCharPageInfo getGuideCharPageInfo(int position) {
        GuideCharPageInfo info = null;
        // Positions outside the list, such as -1 or 3, return null instead of throwing.
        if (position >= 0 && position < mList.size()) {
            info = mList.get(position);
        }
        return info;
    }

    /**
     * ガイドキャラクターのページ情報
     * 
     * 
     */
    protected static class GuideCharPageInfo {
        // ページの種別
        public final static int TYPE_RECOMMEND = 1; // 未読エピソード確認ガイド
        public final static int TYPE_SEARCH = 2; // エピソード検索ガイド
        public final static int TYPE_POINT = 3; // ポイント獲得方法

        // ガイド情報
        public int type;
        /**
         * Set only for the recommendation page, where it holds the sort order passed to the
         * fragment.
         */
        public int arg1;

        // クリック可能か否か
        public boolean isClickable;

        /**
         * The recommendation and point pages are clickable; the search page is not.
         */
        public GuideCharPageInfo(int type) {
            switch (type) {

                case GuideCharPageInfo.TYPE_RECOMMEND:
                    this.type = type;
                    this.isClickable = true;
                    break;

                case GuideCharPageInfo.TYPE_SEARCH:
                    this.type = type;
                    this.isClickable = false;
                    break;

                case GuideCharPageInfo.TYPE_POINT:
                    this.type = type;
                    this.isClickable = true;
                    break;

                default:
                    // Any other type is rejected, with the bad value in the message.
                    throw new IllegalArgumentException(String.format("type invalid:%d", type));
            }
        }
    }

}
