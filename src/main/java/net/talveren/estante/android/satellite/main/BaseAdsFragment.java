/*
 * Gives ad-bearing fragments empty hooks tied to the fragment lifecycle. Set-up hooks for attach,
 * view creation and resume run after the superclass call. Tear-down hooks for pause, view
 * destruction and detach run before it. In this way a subclass always handles its ads while the
 * fragment's own state is still in place.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.talveren.estante.android.satellite.R;

public abstract class BaseAdsFragment extends BasePushFragment {

    /**
     * 広告リソースの配置用
     */
    protected FrameLayout mPlaceHolderForAds;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachForAds();
    }

    protected void onAttachForAds() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Null if the view from the superclass has no placeholder_for_banner_area.
        mPlaceHolderForAds = (FrameLayout) view.findViewById(R.id.placeholder_for_banner_area);
        // Called after the placeholder is looked up, so overrides can already use it.
        onCreateViewForAds();
        return view;
    }

    protected void onCreateViewForAds() {
    }

    @Override
    protected void cleanUp() {
        super.cleanUp();
        if (mPlaceHolderForAds != null) {
            mPlaceHolderForAds = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeForAds();
    }

    protected void onResumeForAds() {
    }

    @Override
    public void onPause() {
        // Ads pause before the fragment itself does, the reverse of the order in onResume.
        onPauseForAds();
        super.onPause();
    }

    protected void onPauseForAds() {
    }

    @Override
    public void onDestroyView() {
        // Ad views are torn down while the fragment's view still exists.
        onDestroyViewForAds();
        super.onDestroyView();

    }

    protected void onDestroyViewForAds() {
    }

    @Override
    public void onDetach() {
        onDetachForAds();
        super.onDetach();
    }

    protected void onDetachForAds() {
    }
}
