/*
 * Supplies one fragment per image resource ID to a ViewPager, putting each ID into a new
 * TutorialPageFragment's arguments. IDs are appended through the constructor, add or addAll, and
 * the page count always equals the list size.
 */
package net.talveren.estante.android.satellite.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TutorialPageAdapter extends FragmentPagerAdapter
{
    public TutorialPageAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public TutorialPageAdapter(FragmentManager fm, List<Integer> list)
    {
        super(fm);
        // addAll copies the elements into mList, so later changes to the caller's list do not
        // change the pages.
        addAll(list);
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position. The ID
     * goes into the arguments bundle so the framework can recreate the fragment.
     */
    @Override
    public Fragment getItem(int position)
    {
        // 該当画像のResId取得
        int imageId = mList.get(position);

        // フラグメント作成
        TutorialPageFragment result = new TutorialPageFragment();

        // フラグメント引数に画像ResIdを設定
        Bundle args = new Bundle();
        args.putInt(TutorialPageFragment.KEY_IMAGE_RES_ID, imageId);
        result.setArguments(args);

        return result;
    }

    public void add(int resourceId)
    {
        mList.add(resourceId);
    }

    public void addAll(List<Integer> list)
    {
        mList.addAll(list);
    }

    public Fragment findFragmentByPosition(ViewPager viewpager, int position)
    {
        // instantiateItem returns the fragment already added for this position, or creates one
        // through getItem.
        return (Fragment) instantiateItem(viewpager, position);
    }

    protected List<Integer> mList = new ArrayList<Integer>();
}
