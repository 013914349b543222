/*
 * Guide page that only inflates guide_char_search_page through the base class's crateView and then
 * sets the main_guide_02 image as the page background; it keeps no state of its own.
 */
package net.talveren.estante.android.satellite.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.talveren.estante.android.satellite.R;

public class GuideCharSearchPageFragment extends GuideCharPageFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return crateView(inflater, container, R.layout.guide_char_search_page);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The base onViewCreated runs first, then the background is applied to
        // guide_char_background.
        setBackgroundImage(view.findViewById(R.id.guide_char_background), R.mipmap.main_guide_02);
    }
}
