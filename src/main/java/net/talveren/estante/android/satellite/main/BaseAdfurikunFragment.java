/*
 * Adds a rotating Adfurikun ad to the placeholder that BaseAdsFragment finds, and ties the ad's
 * resume, pause and destroy to the fragment's ad hooks.
 */
package net.talveren.estante.android.satellite.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

import net.talveren.estante.android.satellite.R;

/**
 * Adfurikunを使用するFragmentの基底クラス
 *
 */
public abstract class BaseAdfurikunFragment extends BaseAdsFragment {

    public AdfurikunLayout mAdfurikunLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first, since the parent's onCreateView sets mPlaceHolderForAds. That call also
        // runs onCreateViewForAds before mAdfurikunLayout is assigned here, so that hook cannot
        // use the ad layout.
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching and then added to the placeholder by hand.
        final View view = inflater.inflate(R.layout.fragment_main_area_adfurikun_1, container, false);
        mAdfurikunLayout = (AdfurikunLayout) view.findViewById(R.id.adfurikun);
        mPlaceHolderForAds.addView(view);
        mAdfurikunLayout.setAdfurikunAppKey("YOUR_ADFURIKUN_APP_KEY");
        mAdfurikunLayout.startRotateAd();
        return layout;
    }


    @Override
    protected void onCreateViewForAds() {
        super.onCreateViewForAds();
    }

    @Override
    protected void onResumeForAds() {
        super.onResumeForAds();
        mAdfurikunLayout.onResume();
        // Rotation is stopped on pause and restarted here, so ads rotate only while the fragment
        // is resumed.
        mAdfurikunLayout.restartRotateAd();
    }

    @Override
    protected void onPauseForAds() {
        super.onPauseForAds();
        mAdfurikunLayout.onPause();
        mAdfurikunLayout.stopRotateAd();
    }

    @Override
    protected void onDestroyViewForAds() {
        super.onDestroyViewForAds();
        mAdfurikunLayout.destroy();
    }
}
