/*
 * Screen that fetches the point total before an episode is opened and hands the outcome back to
 * its caller as an activity result. A static show method starts it, or
 * PointCheckForContentEndActivity when showUnlockContents is false, with a CheckPointInfo in the
 * extras, guarded by a shared processing flag. After creation it chains two API calls: the point
 * view response stores the total, then an episode request chosen by direction returns the target
 * episode. A released episode yields a download result and an unreleased one an unlock result,
 * each with RESULT_OK before finishing; failures show dialogs whose OK finishes the activity.
 */
package net.talveren.estante.android.satellite.viewer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.ProgressActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.content.EpisodeDetailRequest;
import net.talveren.estante.android.satellite.api.content.EpisodeDetailResponse;
import net.talveren.estante.android.satellite.api.content.EpisodeNextRequest;
import net.talveren.estante.android.satellite.api.content.EpisodePreviousRequest;
import net.talveren.estante.android.satellite.api.point.PointViewRequest;
import net.talveren.estante.android.satellite.api.point.PointViewResponse;

public class PointCheckActivity extends ProgressActivity implements Response.Listener<EpisodeDetailResponse> {
    protected CheckPointInfo mInfo;
    protected int mTotalPoint;
    protected int mTargetContentId;
    protected int mTargetEpisodeId;

    /**
     * Static flag shared by all callers and guarded by sObject. The show methods set it and skip
     * launching while it is set, so a second request made in the meantime is dropped, not queued.
     */
    protected static boolean sProcessing = false;
    protected final static Object sObject = new Object();

    public static boolean isProcessing() {
        synchronized (sObject) {
            return sProcessing;
        }
    }
    public static void setProcessing(boolean running) {
        synchronized (sObject) {
            sProcessing = running;
        }
    }

    /**
     *
     * @param callerFragment fragment that starts the point check
     * @param pointCheckInfo target episode and options
     */
    public static void show(Fragment callerFragment, CheckPointInfo pointCheckInfo) {
        // CLEAR_TOP finishes any activities above an existing instance of the target in the task.
        // The result reaches the fragment's onActivityResult with request code 134.
        if (!isProcessing()) {
            setProcessing(true);
            if (pointCheckInfo == null) {
                throw new IllegalArgumentException("CheckPointInfo = null.");
            }
            Bundle pointCheckBundle = new Bundle();
            pointCheckBundle.putParcelable("pointCheckInfo", pointCheckInfo);
            Intent intent = new Intent();
            Class toCls = pointCheckInfo.showUnlockContents ? PointCheckActivity.class : PointCheckForContentEndActivity.class;
            intent.setClassName(callerFragment.getContext().getPackageName(), toCls.getName());
            intent.putExtras(pointCheckBundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            callerFragment.startActivityForResult(intent, 134);
        }
    }

    /**
     *
     * @param callerActivity activity that starts the point check
     * @param pointCheckInfo target episode and options
     */
    public static void show(Activity callerActivity, CheckPointInfo pointCheckInfo) {
        // Same steps as the Fragment overload, except that the result goes to the activity's
        // onActivityResult.
        if (!isProcessing()) {
            setProcessing(true);
            if (pointCheckInfo == null) {
                throw new IllegalArgumentException("CheckPointInfo = null.");
            }
            Bundle pointCheckBundle = new Bundle();
            pointCheckBundle.putParcelable("pointCheckInfo", pointCheckInfo);
            Intent intent = new Intent();
            Class toCls = pointCheckInfo.showUnlockContents ? PointCheckActivity.class : PointCheckForContentEndActivity.class;
            intent.setClassName(callerActivity.getPackageName(), toCls.getName());
            intent.putExtras(pointCheckBundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            callerActivity.startActivityForResult(intent, 134);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application, the extras and the CheckPointInfo are all checked before
        // super.onCreate, so a launch without them throws IllegalStateException instead of showing
        // the screen.
        Application application = getApplication();
        if (application instanceof SatelliteInterface) {
            mSatelliteInterface = (SatelliteInterface) application;
        } else {
            throw new IllegalStateException("application is not instanceof SatelliteInterface");
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            throw new IllegalStateException("extras is not set!");
        }
        // The key must match the one used by show.
        mInfo = bundle.getParcelable("pointCheckInfo");
        if (mInfo == null) {
            throw new IllegalStateException("CheckPointInfo is not set!");
        }

        if (mInfo.hideStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The chain starts only after onCreate, including super.onCreate, has completed.
        this.callPointViewApi();
    }

    @Override
    public void onDialogOkClick(int requestCode, Bundle bundle) {
        // Both dialogs end the activity without setResult, so the caller receives
        // Activity.RESULT_CANCELED with no data. Code 2 comes from showRetryDialog and code 3 from
        // an expired episode.
        switch (requestCode) {
            case 2:
                finish();
                break;
            case 3:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void showRetryDialog() {
        showOkDialog(2,null);
    }

    protected void callPointViewApi() {
        mApiCaller = new NormalApiCaller<PointViewRequest, PointViewResponse>(this, PointViewRequest.class, PointViewResponse.class, mPointViewListener, mApiErrorListener);
        mApiCaller.execute(true);
    }

    protected Response.Listener<PointViewResponse> mPointViewListener = new Response.Listener<PointViewResponse>() {
        @Override
        public void onResponse(PointViewResponse response) {
            // First step of the chain. The total is kept for the unlock result. The requested
            // episode id from mInfo is sent to the detail, next or previous request, picked by
            // direction 1, 3 or 5. For example, direction 3 with episodeId 20 sends
            // EpisodeNextRequest with episodeId 20. Any other direction throws
            // IllegalStateException.
            mApiCaller = null;
            if (response.isSuccess()) {
                mTotalPoint = response.data.points;
                Bundle bundle = new Bundle();
                bundle.putInt("episodeId", mInfo.episodeId);
                switch (mInfo.direction) {
                    case 1:
                        mApiCaller = new NormalApiCaller<EpisodeDetailRequest, EpisodeDetailResponse>(PointCheckActivity.this, EpisodeDetailRequest.class, EpisodeDetailResponse.class, PointCheckActivity.this, mApiErrorListener, bundle);
                        break;
                    case 3:
                        mApiCaller = new NormalApiCaller<EpisodeNextRequest, EpisodeDetailResponse>(PointCheckActivity.this, EpisodeNextRequest.class, EpisodeDetailResponse.class, PointCheckActivity.this, mApiErrorListener, bundle);
                        break;
                    case 5:
                        mApiCaller = new NormalApiCaller<EpisodePreviousRequest, EpisodeDetailResponse>(PointCheckActivity.this, EpisodePreviousRequest.class, EpisodeDetailResponse.class, PointCheckActivity.this, mApiErrorListener, bundle);
                        break;
                    default:
                        throw new IllegalStateException(String.format("direction=%d",mInfo.direction));
                }
                if (mApiCaller != null) {
                    mApiCaller.execute(true);
                }

            } else {
                showRetryDialog();
            }
        }
    };

    @Override
    public void onResponse(EpisodeDetailResponse response) {
        // Second step of the chain. The ids of the returned episode, which may differ from the
        // requested one, are kept for the result. A released episode is marked enabled in the
        // application before the download result is returned; otherwise the needed points and the
        // title go into the unlock result. An expired episode gets dialog 3, and any other failure
        // gets the retry dialog.
        mApiCaller = null;
        if (response.isSuccess()) {
            mTargetContentId = response.data.content_id;
            mTargetEpisodeId = response.data.episode_id;
            if (response.data.released) {
                mSatelliteInterface.updateEpisodeEnabled(response.data.episode_id);
                setResultForEpubDownload();
            } else {
                setResultForUnlockContents(response.data.points, response.data.episode_title);
            }

        } else if (response.isEpisodeExpired()) {
            showOkDialog(3, null);
        } else {
            showRetryDialog();
        }
    }

    /**
     * Result read by the caller: epubNextAction 1 plus the target episode with the original
     * direction. Building EpisodeDirectionInfo runs its checks again, so a response with a
     * non-positive id throws IllegalArgumentException here.
     */
    protected void setResultForEpubDownload() {
        Bundle param = new Bundle();
        param.putInt("epubNextAction", 1);
        EpisodeDirectionInfo downloadInfo = new EpisodeDirectionInfo(mTargetContentId, mTargetEpisodeId, mInfo.direction);
        param.putParcelable("episodeDirectionInfo", downloadInfo);
        Intent intent = new Intent();
        intent.putExtras(param);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Same result shape with epubNextAction 3, plus a ShowUnlockInfo that combines the target
     * episode, the total from the point view call, the points needed, the status bar option and
     * the title.
     */
    protected void setResultForUnlockContents(int needPoint, String title) {
        Bundle param = new Bundle();
        param.putInt("epubNextAction", 3);
        EpisodeDirectionInfo directionInfo = new EpisodeDirectionInfo(mTargetContentId, mTargetEpisodeId, mInfo.direction);
        ShowUnlockContentsActivity.ShowUnlockInfo unlockInfo = new ShowUnlockContentsActivity.ShowUnlockInfo(directionInfo, mTotalPoint, needPoint, mInfo.hideStatusBar, title);
        param.putParcelable("showUnlockInfo", unlockInfo);
        Intent intent = new Intent();
        intent.putExtras(param);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Launch parameters for show: the three EpisodeDirectionInfo ints followed by two booleans
     * stored as 0 or 1, so CheckPointInfo(10, 20, 3, true, false) writes 10, 20, 3, 1, 0. Any
     * non-zero int reads back as true. This class's own CREATOR is what Parcel finds on the
     * concrete class, so unparcelling yields a CheckPointInfo rather than the parent type.
     */
    public static class CheckPointInfo extends EpisodeDirectionInfo {
        public boolean showUnlockContents;
        public boolean hideStatusBar;

        public CheckPointInfo(Parcel in) {
            super(in);
            showUnlockContents = in.readInt() != 0;
            hideStatusBar = in.readInt() != 0;
        }

        public CheckPointInfo(int contentsId, int episodeId, int direction, boolean showUnlockContents, boolean hideStatusBar) {
            super(contentsId, episodeId, direction);
            this.showUnlockContents = showUnlockContents;
            this.hideStatusBar = hideStatusBar;
        }

        public static final Creator<CheckPointInfo> CREATOR
                = new Creator<CheckPointInfo>() {
            public CheckPointInfo createFromParcel(Parcel in) {
                return new CheckPointInfo(in);
            }

            public CheckPointInfo[] newArray(int size) {
                return new CheckPointInfo[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flag) {
            super.writeToParcel(out,flag);
            out.writeInt( showUnlockContents?1:0);
            out.writeInt(hideStatusBar?1:0);
        }
    }
}
