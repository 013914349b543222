/*
 * Shows a full-screen announcement image for a video or reward ad; it is started for a result by
 * show and laid out in onPostCreate from the screen type and ad type extras. Each combination
 * chooses which positive button is visible and what it does. The close listener finishes without
 * setting a result, so the caller receives RESULT_CANCELED. The positive buttons finish with
 * RESULT_OK and an adsNextAction extra. The image is fetched through the shared ThumbnailLoader,
 * and its request is cancelled in onDestroy.
 */
package net.talveren.estante.android.satellite.ads_announcement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.ThumbnailLoader;
import net.talveren.estante.android.satellite.util.VolleyUtil;

public class AdsAnnouncementActivity extends SatelliteBaseActivity {

    private ImageView mImageView;
    private Button mButtonOk;
    private ImageButton mImageButtonOk;

    /**
     * One close listener is shared by the cancel button and, on the point screen, the image
     * button. It finishes with no result set.
     */
    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * The caller gets the outcome in onActivityResult under REQUEST_CODE_ADS_ANNOUNCE.
     */
    public static void show(Activity callerActivity, int adsScreenType, int adsType, String imageUri, boolean hideStatusBar) {
        Intent intent = new Intent(callerActivity, AdsAnnouncementActivity.class);
        intent.putExtra("adsScreenType", adsScreenType);
        intent.putExtra("adsType", adsType);
        intent.putExtra("imageUri", imageUri);
        intent.putExtra("hideStatusBar", hideStatusBar);
        callerActivity.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_ADS_ANNOUNCE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hideStatusBar = getIntent().getBooleanExtra("hideStatusBar", false);
        // The fullscreen flag is added before setContentView, so the layout is built without the
        // status bar.
        if (hideStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_ads_announcement);
        mImageView = (ImageView) findViewById(R.id.announcement_image);
        mImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Get Intent data.
        Intent intent = getIntent();
        // Missing extras read as -1. An adsType of -1 hits the default case and throws, while an
        // unmatched screenType under a valid ad type leaves the screen with no listeners and no
        // image.
        int screenType = intent.getIntExtra("adsScreenType", -1); // 広告画面タイプ取得。
        int adsType = intent.getIntExtra("adsType", -1);
        String imageUri = intent.getStringExtra("imageUri");

        View closeButton = findViewById(R.id.announcement_cancel_button);
        mButtonOk = (Button) findViewById(R.id.announcement_positive_button);
        mImageButtonOk = (ImageButton) findViewById(R.id.announcement_positive_image_button);

        switch (adsType) {
            case SatelliteInterface.ADS_TYPE_VIDEO:
                if (screenType == SatelliteInterface.ADS_SCREEN_TYPE_ANNOUNCE) {
                    setMovieAnnounce(closeButton);
                    // The announce screens pass 0 as the default image, while the point screen
                    // passes ad_thanks.
                    loadImageFromApi(imageUri, 0);
                } else if (screenType == SatelliteInterface.ADS_SCREEN_TYPE_POINT) {
                    setEarnPoint(closeButton);
                    loadImageFromApi(imageUri, R.drawable.ad_thanks);
                }
                break;
            case SatelliteInterface.ADS_TYPE_REWARD:
                if (screenType == SatelliteInterface.ADS_SCREEN_TYPE_ANNOUNCE) {
                    setRewardAnnounce(closeButton);
                    loadImageFromApi(imageUri, 0);
                }
                break;
            default:
                throw new IllegalArgumentException("No match case.");
        }
    }

    @Override
    public void onDestroy() {
        // The pending image request is cancelled before super.onDestroy, so the loader stops
        // targeting this activity's ImageView.
        cancelRequestImage();
        super.onDestroy();
    }

    private void loadImageFromApi(String imageUri, int defaultImage) {
        ThumbnailLoader thumbnailLoader = VolleyUtil.getThumbnailLoader(this);
        thumbnailLoader.setImage(mImageView, null, imageUri, null, BitmapUtil.getBitmap(this, defaultImage, null));
    }

    private void setRewardAnnounce(View closeButton) {
        // Apply Layout
        closeButton.setOnClickListener(mCloseListener);
        mButtonOk.setVisibility(View.VISIBLE);
        // The reward screen uses the text button and hides the image button. The movie and point
        // screens do the opposite.
        mImageButtonOk.setVisibility(View.GONE);

        // Apply Item Setting.
        mButtonOk.setText(getString(R.string.announcement_show_reward));
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offerwall action is returned for the caller to act on after this screen
                // closes.
                finishAnnouncement(Activity.RESULT_OK, createIntentWithNextActionInfo(SatelliteInterface.ADS_NEXT_ACTION_OFFERWALL));
            }
        });
    }

    private void setMovieAnnounce(View closeButton) {
        // Apply Layout
        closeButton.setOnClickListener(mCloseListener);
        mButtonOk.setVisibility(View.GONE);
        mImageButtonOk.setImageResource(R.drawable.ad_movie_ok);
        mImageButtonOk.setVisibility(View.VISIBLE);

        // Apply Item Setting.
        mImageButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Availability is checked at click time. When no video is ready, a dialog is shown
                // and this screen stays open.
                if (mSatelliteInterface.isVideoAdsAvailable()) {
                    finishAnnouncement(Activity.RESULT_OK, createIntentWithNextActionInfo(SatelliteInterface.ADS_NEXT_ACTION_VIDEO));
                } else {
                    showOkDialog(SatelliteInterface.DLG_VIDEO_ADS_NOT_AVAILABLE, null);
                }
            }
        });
    }

    private void setEarnPoint(View closeButton) {
        // With the cancel button hidden, the image button, wired to the close listener, is the
        // only on-screen way out.
        closeButton.setVisibility(View.GONE);
        mImageButtonOk.setImageResource(R.drawable.ad_movie_close);
        mButtonOk.setVisibility(View.GONE);
        mImageButtonOk.setVisibility(View.VISIBLE);
        mImageButtonOk.setOnClickListener(mCloseListener);
    }

    private void cancelRequestImage() {
        ThumbnailLoader thumbnailLoader = VolleyUtil.getThumbnailLoader(this);
        thumbnailLoader.cancelRequest(mImageView);
    }

    private void finishAnnouncement(int result_code, Intent intent) {
        // The result has to be set before finish() to reach the caller.
        setResult(result_code, intent);
        finish();
    }

    private Intent createIntentWithNextActionInfo(int nextActionCode) {
        Intent intent = new Intent();
        // The caller reads the next action from the "adsNextAction" extra.
        intent.putExtra("adsNextAction", nextActionCode);
        return intent;
    }
}
