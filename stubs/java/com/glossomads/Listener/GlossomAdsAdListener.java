// Stand-in for the Glossom ads SDK's video listener interface, which can't be had here.
package com.glossomads.Listener;

public interface GlossomAdsAdListener {
    void onGlossomAdsVideoStart(String zoneId);

    void onGlossomAdsVideoClose(String zoneId);

    void onGlossomAdsVideoPause(String zoneId);

    void onGlossomAdsVideoResume(String zoneId);

    void onGlossomAdsVideoFinish(String zoneId);
}
