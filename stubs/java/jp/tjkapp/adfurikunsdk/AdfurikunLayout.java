// Stand-in for the Adfurikun SDK's banner view, which can't be had here: an empty FrameLayout
// that can be inflated from XML and shows no ad.
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdfurikunLayout extends FrameLayout {
    public AdfurikunLayout(Context context) {
        super(context);
    }

    public AdfurikunLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdfurikunAppKey(String appKey) {
    }

    public void startRotateAd() {
    }

    public void restartRotateAd() {
    }

    public void stopRotateAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }
}
