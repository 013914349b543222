/*
 * Guide page about earning points: it inflates its layout and then has the base class load its
 * background image.
 */
package net.talveren.estante.android.satellite.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.talveren.estante.android.satellite.R;

/**
 * ポイントの獲得に関するガイドキャラクター表示フラグメント
 * 
 */
public class GuideCharPointPageFragment extends GuideCharPageFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // レイアウトファイルを取得
        return crateView(inflater, container, R.layout.guide_char_point_page);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The super call attaches the forwarding click listener before the background image is
        // queued.
        super.onViewCreated(view, savedInstanceState);

        // 背景画像をセット
        setBackgroundImage(view.findViewById(R.id.guide_char_background), R.mipmap.main_guide_03);
    }
}
