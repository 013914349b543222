/*
 * Shows the user's point balance, a seven-step login stamp card and a fixed list of ways to earn
 * points, and routes purchase and ad requests to the application, which must implement
 * SatelliteInterface. onCreateView inflates the layout, registers header images with a
 * ViewResouceManager, and starts two network calls. The point-view call's answer fills the balance
 * text and the application's current point. The login-point call's stamp count picks the stamp and
 * message images. Pull-to-refresh repeats only the point-view call; an unskipped finished video
 * rewards the user through the application, and onDestroyView nulls and releases views and bitmaps
 * so late balance answers return early.
 */
package net.talveren.estante.android.satellite.point;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.zenmera.Listener.AdAvailableListener;
import com.unity3d.ads.android.IUnityAdsListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talveren.estante.android.satellite.BackPressedListener;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.point.LoginPointRequest;
import net.talveren.estante.android.satellite.api.point.LoginPointResponse;
import net.talveren.estante.android.satellite.api.point.PointViewRequest;
import net.talveren.estante.android.satellite.api.point.PointViewResponse;
import net.talveren.estante.android.satellite.point_history.PointHistoryActivity;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.IntentUtil;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ImageViewDrawer;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewResouceManager;
import net.talveren.estante.android.satellite.view.AdjustableListView;

/**
 * グリーポイントタブクラス
 */
public class PointFragment extends Fragment implements BackPressedListener, SwipeRefreshLayout.OnRefreshListener, IUnityAdsListener, AdAvailableListener {

    public static final String TAG = PointFragment.class.getName();

    //スタンプの画像のリソースID
    private static final List<Integer> STAMP_IDS = Arrays.asList(R.drawable.bonus_stamp_1, R.drawable.bonus_stamp_2, R.drawable.bonus_stamp_3, R.drawable.bonus_stamp_4, R.drawable.bonus_stamp_5, R.drawable.bonus_stamp_6, R.drawable.bonus_stamp_7);
    //画像リソースID
    private static final List<Integer> POINT_TEXT_AFTER_IDS = Arrays.asList(R.mipmap.point_text_after2, R.mipmap.point_text_after1, R.mipmap.point_text_after2, R.mipmap.point_text_after1, R.mipmap.point_text_after2, R.mipmap.point_text_after1, R.mipmap.point_text_after2);
    //ポイントテキスト
    protected TextView mTextViewPoint;
    /**
     * Doubles as the view-alive flag: it is null before onCreateView and after onDestroyView, and
     * the posted request and both point-view callbacks check it before touching views.
     */
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set in onAttach from the application; every ad, purchase and point-publishing call goes
     * through it, so nothing here may run before attach.
     */
    protected SatelliteInterface mSatelliteInterface;

    /**
     * Handles the balance answer: clears the in-flight caller, stops the refresh spinner, and
     * publishes the balance to the application, using -1 when the server reports failure.
     */
    protected Response.Listener<PointViewResponse> mPointViewListener = new Response.Listener<PointViewResponse>() {
        @Override
        public void onResponse(PointViewResponse response) {
            mPointViewApiCaller = null;
            // Returns early if the view was torn down while the request ran, so neither the
            // spinner nor the text is touched and the application's current point is not updated
            // either.
            if (getView() == null || mSwipeRefreshLayout == null) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);

            Activity activity = getActivity();
            mSatelliteInterface.setCurrentPoint(response.isSuccess() ? response.data.points : -1);

            if (response.isSuccess()) {
                // For example, 120 points becomes "120pt".
                mTextViewPoint.setText(String.format("%d%s", response.data.points, "pt"));
            } else {
                // The error text only replaces an empty field, so a balance shown by an earlier
                // successful call stays on screen after a later failure.
                if (TextUtils.isEmpty(mTextViewPoint.getText())){
                    mTextViewPoint.setText(getString(R.string.point_getting_error));
                }
                // Only a SatelliteBaseActivity host can show the network error dialog; any other
                // host gets the text change alone.
                if(activity instanceof SatelliteBaseActivity){
                    ((SatelliteBaseActivity)activity).showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
                }

            }
        }
    };


    @Override
    public void onHide() {

    }

    @Override
    public void onAdAvailabilityChange(String zoneId, boolean available) {

    }


    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoCompleted(String itemKey, boolean skipped) {
        // Only a video watched to the end earns the reward; the item key is not used.
        if(!skipped){
            mSatelliteInterface.onVideoReward();
        }
    }

    @Override
    public void onFetchCompleted() {
    }

    @Override
    public void onFetchFailed() {
    }

    /**
     * Transport-level failure of the balance call: same spinner, text and dialog handling as a
     * failed response, but the application's current point is left as it was.
     */
    protected ApiErrorListener mErrorListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            mPointViewApiCaller = null;
            if(mSwipeRefreshLayout == null){
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            if (TextUtils.isEmpty(mTextViewPoint.getText())){
                mTextViewPoint.setText(getString(R.string.point_getting_error));
            }
            Activity activity = getActivity();
            if(activity instanceof SatelliteBaseActivity){
                ((SatelliteBaseActivity)activity).showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
            }
        }
    };

    /**
     * Stamp answer: the number of entries in data.stamps selects both images, so the array must
     * hold 1 to 7 entries because both lookups use the count minus one.
     */
    protected Response.Listener<LoginPointResponse> mLoginPointListener = new Response.Listener<LoginPointResponse>() {
        @Override
        public void onResponse(LoginPointResponse response) {
            mPointViewApiCaller = null;
            if (getView() == null) {
                return;
            }
            if (response.isSuccess()) {
                int stampCount = response.data.stamps.length;
                setStampImage(stampCount);
                setPointTextAfterImage(stampCount);
            }else{
                Activity activity = getActivity();
                if(activity instanceof SatelliteBaseActivity){
                    ((SatelliteBaseActivity)activity).showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
                }
            }
        }
    };

    protected ApiErrorListener mLoginPointErrorListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            // A failed login-point call shows no dialog and leaves the stamp and message images
            // unchanged.
            mPointViewApiCaller = null;
        }
    };

    /**
     * Collects every ImageViewDrawer created here, including the stamp images added after the
     * login-point answer, so onDestroyView can clean them all up with one call.
     */
    protected ViewResouceManager mViewResouceManager;
    protected NormalApiCaller<LoginPointRequest, LoginPointResponse> mLoginPointApiCaller;
    protected NormalApiCaller<PointViewRequest, PointViewResponse> mPointViewApiCaller;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is used rather than the given context; throwing IllegalStateException when
        // the application does not implement SatelliteInterface fails before any view is built.
        Application application = getActivity().getApplication();
        if (application instanceof SatelliteInterface) {
            mSatelliteInterface = (SatelliteInterface)application;
        } else {
            throw new IllegalStateException("application is not instanceof SatelliteInterface");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_point, container, false);
        // ポイント表示部
        mTextViewPoint = (TextView) v.findViewById(R.id.point_value);
        // Must be assigned before callPointViewApi below, which posts through this layout.
        mSwipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.point_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnabled(true);


        mViewResouceManager = new ViewResouceManager(getContext());
        mViewResouceManager.add(createImageViewDrawer(v, R.id.point_header, R.mipmap.point_header));
        mViewResouceManager.add(createImageViewDrawer(v, R.id.point_image, R.mipmap.point_title1));
        mViewResouceManager.add(createImageViewDrawer(v, R.id.point_title2, R.mipmap.point_title2));
        mViewResouceManager.add(createImageViewDrawer(v, R.id.point_reward, R.mipmap.point_btn_reword));
        mViewResouceManager.add(createImageViewDrawer(v, R.id.point_ads_video, R.mipmap.point_btn_movie));

        mImageView = (ImageView)v.findViewById(R.id.point_2_charactor);
        // The character image is loaded once here and kept in mBitmap so onDestroyView can recycle
        // it.
        mBitmap = BitmapUtil.getBitmap(getContext(), R.mipmap.point_2_charactor, null);
        // When BitmapUtil reports adjustViewBounds support the view scales itself; otherwise the
        // image is fitted by matrix once layout gives the view a measured height.
        if (BitmapUtil.isSupportAdjustViewBounds()) {
            mImageView.setAdjustViewBounds(true);
        } else {
            mImageView.setAdjustViewBounds(false);
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs after a layout pass, when getMeasuredHeight is known, then unregisters
                    // itself so the matrix is set only once; below Jelly Bean only the older
                    // removeGlobalOnLayoutListener name exists.
                    BitmapUtil.setImageByMatrixHeight(mImageView, mBitmap, mImageView.getMeasuredHeight());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }



        v.findViewById(R.id.point_hisotory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentUtil.setIntent(getActivity(), PointHistoryActivity.class, getString(R.string.nav_point_history));
                startActivity(intent);
            }
        });


        // The balance call is posted to the layout's queue, while the login-point call starts
        // right away.
        callPointViewApi();
        callLoginPointAPI();
        // mListView must be set before setListViewPointObtainable, which reads it.
        mListView = (AdjustableListView) v.findViewById(R.id.point_obtainable_list);
        setListViewPointObtainable();

        // getView works here only because the drawer for point_reward was added above; these two
        // buttons open the same announcement screens as the matching list rows.
        mViewResouceManager.getView(R.id.point_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SatelliteInterface satelliteInterface = (SatelliteInterface) getActivity().getApplication();
                satelliteInterface.callAdsAnnouncement(getActivity(), SatelliteInterface.ADS_SCREEN_TYPE_ANNOUNCE, SatelliteInterface.ADS_TYPE_REWARD, false);
            }
        });
        mViewResouceManager.getView(R.id.point_ads_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SatelliteInterface satelliteInterface = (SatelliteInterface) getActivity().getApplication();
                satelliteInterface.callAdsAnnouncement(getActivity(), SatelliteInterface.ADS_SCREEN_TYPE_ANNOUNCE, SatelliteInterface.ADS_TYPE_VIDEO, false);
            }
        });
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume hands this fragment as listener to both onResumeZenmeRa and onResumeUnityAds,
        // while onPause calls onPauseZenmeRa only.
        mSatelliteInterface.onPauseZenmeRa(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSatelliteInterface.onResumeZenmeRa(getActivity(), this);
        mSatelliteInterface.onResumeUnityAds(getActivity(), this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the balance; the stamp card keeps its images until the view
        // is recreated.
        callPointViewApi();
    }

    /**
     * 獲得可能ポイントの一覧を作成する
     */
    protected void setListViewPointObtainable() {
        // Five rows in fixed order: purchase, reward ad, video ad, a row with no fields assigned,
        // and how-to-earn.
        List<ObtainablePointAdapter.ObtainablePointInfo> list = new ArrayList<>();
        {
            ObtainablePointAdapter.ObtainablePointInfo info = new ObtainablePointAdapter.ObtainablePointInfo();
            info.title = getString(R.string.point_purchase_jump);
            info.type = ObtainablePointAdapter.ObtainablePointInfo.TYPE_PURCHASE_JUMP;
            info.available = true;
            list.add(info);
        }
        {
            ObtainablePointAdapter.ObtainablePointInfo info = new ObtainablePointAdapter.ObtainablePointInfo();
            info.title = getString(R.string.point_earn_point);
            info.type = ObtainablePointAdapter.ObtainablePointInfo.TYPE_ADS_REWARD;
            info.available = true;
            list.add(info);
        }
        {
            ObtainablePointAdapter.ObtainablePointInfo info = new ObtainablePointAdapter.ObtainablePointInfo();
            info.title = getString(R.string.point_view_video_ads);
            info.type = ObtainablePointAdapter.ObtainablePointInfo.TYPE_ADS_VIDEO;
            info.available = true;
            list.add(info);
        }
        {
            ObtainablePointAdapter.ObtainablePointInfo info = new ObtainablePointAdapter.ObtainablePointInfo();
            list.add(info);
        }
        {
            ObtainablePointAdapter.ObtainablePointInfo info = new ObtainablePointAdapter.ObtainablePointInfo();
            info.title = getString(R.string.point_view_how_to_earn_point);
            info.type = ObtainablePointAdapter.ObtainablePointInfo.TYPE_HOW_TO_EARN_POINT;
            info.available = true;
            list.add(info);
        }
        // Fixed height is set before the adapter so the list is sized for all five rows inside the
        // scrolling layout.
        mListView.setFixedHeight(true);
        mListView.setAdapter(new ObtainablePointAdapter(getContext(), list));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are dispatched by type, not position; the how-to-earn row and any other
                // type fall through to default and do nothing here.
                switch (((ObtainablePointAdapter.ObtainablePointInfo) parent.getItemAtPosition(position)).type) {
                    case ObtainablePointAdapter.ObtainablePointInfo.TYPE_PURCHASE_JUMP:
                        mSatelliteInterface.callPurchaseJump(getActivity(), false, false);
                        break;
                    case ObtainablePointAdapter.ObtainablePointInfo.TYPE_ADS_REWARD:
                        mSatelliteInterface.callAdsAnnouncement(getActivity(), SatelliteInterface.ADS_SCREEN_TYPE_ANNOUNCE, SatelliteInterface.ADS_TYPE_REWARD, false);
                        break;
                    case ObtainablePointAdapter.ObtainablePointInfo.TYPE_ADS_VIDEO:
                        mSatelliteInterface.callAdsAnnouncement(getActivity(), SatelliteInterface.ADS_SCREEN_TYPE_ANNOUNCE, SatelliteInterface.ADS_TYPE_VIDEO, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * ポイント表示APIを呼ぶ
     */
    public void callPointViewApi() {
        // Posting defers the spinner and request to the layout's message queue; the null check
        // covers the view being destroyed before the runnable runs.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    // A new caller replaces any earlier one, so pulling during a running request
                    // starts a second request.
                    mPointViewApiCaller = new NormalApiCaller<>(getContext(), PointViewRequest.class, PointViewResponse.class, mPointViewListener, mErrorListener);
                    mPointViewApiCaller.execute(true);
                }
            }
        });
    }

    public void callLoginPointAPI() {
        // Unlike the balance call, this starts at once without touching the spinner.
        mLoginPointApiCaller = new NormalApiCaller<>(getContext(), LoginPointRequest.class, LoginPointResponse.class, mLoginPointListener, mLoginPointErrorListener);
        mLoginPointApiCaller.execute(true);
    }

    private List<ImageView> findStampViews(View parent) {
        // Returns one entry per STAMP_IDS id in the same order; an id not found under parent gives
        // a null entry.
        List<ImageView> list = new ArrayList<>(STAMP_IDS.size());
        for (int id : STAMP_IDS) {
            ImageView v = (ImageView)parent.findViewById(id);
            list.add(v);
        }
        return list;
    }

    /**
     * スタンプ数に合わせてスタンプ画像を表示(合計7枚)
     *
     * @param stampCount スタンプ数
     */
    private void setStampImage(int stampCount) {
        // stampCount must be 1 to 7; for example 3 selects bonus_stamp_3, while 0 or 8 makes get
        // throw IndexOutOfBoundsException. The new drawer goes into the manager so it is cleaned
        // up with the rest.
        mViewResouceManager.add(createImageViewDrawer(getView(), R.id.point_bonus, STAMP_IDS.get(stampCount - 1)));
    }

    private void setPointTextAfterImage(int stampCount){
        // Odd counts pick point_text_after2 and even counts point_text_after1; for example 4 gives
        // index 3, point_text_after1.
        mViewResouceManager.add(createImageViewDrawer(getView(), R.id.point_title2_message, POINT_TEXT_AFTER_IDS.get(stampCount - 1)));
        View viewMessage = getView().findViewById(R.id.point_title2_message);
        // At seven stamps the message is hidden with INVISIBLE, which keeps its space in the
        // layout, though its image was still loaded above.
        if (stampCount == 7){
            viewMessage.setVisibility(View.INVISIBLE);
        }else{
            viewMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow() {

    }


    @Override
    public void onDestroyView() {
        // Stops the spinner and detaches its children before the reference is dropped.
        mSwipeRefreshLayout.clearAnimation();
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.removeAllViews();
        // Nulled so that a point answer or a posted request arriving later leaves the gone views alone.
        mSwipeRefreshLayout = null;
        // Runs before super.onDestroyView while the drawers' views still exist.
        mViewResouceManager.cleanUp();
        if(mImageView != null){
            // The drawable is cleared before recycling so the view never draws a recycled bitmap.
            mImageView.setImageDrawable(null);
            mImageView = null;
        }
        if(mBitmap != null){
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = null;
        }
        super.onDestroyView();
    }

    protected AdjustableListView mListView;
    protected Bitmap mBitmap;
    protected ImageView mImageView;
    /**
     * Loads resId through BitmapUtil and pairs it with the ImageView found under parent; parent
     * must already contain id, so callers pass the inflated root or getView().
     */
    protected ImageViewDrawer createImageViewDrawer(View parent, int id, int resId) {
        Bundle args = new Bundle();
        // スタンプ画像だけはサイズ調整しない
        args.putBoolean("adjust", id != R.id.point_bonus);
        return new ImageViewDrawer((ImageView)parent.findViewById(id), BitmapUtil.getBitmap(getContext(), resId, null), null, args);
    }

}
