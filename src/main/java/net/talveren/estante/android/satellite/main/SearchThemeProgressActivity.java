/*
 * Runs the theme search API as a progress screen and returns the matching categories to the
 * fragment that started it. show() puts the theme id and version into the intent, onCreate reads
 * them back, and onPostCreate starts the call. A successful response finishes with RESULT_OK and
 * the list under "categoryData". A failed response or API error shows a network error dialog, and
 * pressing OK there finishes with RESULT_CANCELED.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.android.volley.Response;

import java.util.ArrayList;

import net.talveren.estante.android.satellite.ProgressActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.search.CategoryData;
import net.talveren.estante.android.satellite.api.search.SearchThemeRequest;
import net.talveren.estante.android.satellite.api.search.SearchThemeResponse;

public class SearchThemeProgressActivity extends ProgressActivity{

    private static final String KEY_ID = "id";
    private static final String KEY_VERSION = "version";

    protected int mId;
    protected int mVersion;

    /**
     * Started for result from the fragment, so the outcome is delivered to that fragment's
     * onActivityResult under REQUEST_CODE_SEARCH_THEME.
     */
    public static void show(Fragment callFragment, int id, int version) {
        Intent intent = new Intent();
        intent.setClassName(callFragment.getActivity().getPackageName(), SearchThemeProgressActivity.class.getName());
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_VERSION, version);
        callFragment.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_SEARCH_THEME);
    }

    //region# 画面関連
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 stands in when an extra is absent, and that value is still sent to the API.
        mId = getIntent().getIntExtra(KEY_ID, -1);
        mVersion = getIntent().getIntExtra(KEY_VERSION, -1);
    }
    //endregion


    //region# override
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The call starts in onPostCreate, after onCreate has read mId and mVersion, so the
        // request always sees the parsed extras.
        callSearchThemeAPI();
    }

    @Override
    public void onDialogOkClick(int dialogId, Bundle argument) {
        super.onDialogOkClick(dialogId, argument);
        if (dialogId == SatelliteInterface.DLG_NETWORK_ERROR) {
            setResultAndFinish(false, null);
        }
    }
    //endregion

    //region# API
    protected Response.Listener<SearchThemeResponse> mListener = new Response.Listener<SearchThemeResponse>() {
        @Override
        public void onResponse(SearchThemeResponse response) {
            // The finished caller is cleared whichever way the response turns out.
            mApiCaller = null;
            if (response != null && response.isSuccess()) {
                // The response list is cast to ArrayList because the result intent can only carry
                // an ArrayList of parcelables.
                setResultAndFinish(true, (ArrayList<CategoryData>) response.data.search_result);
            } else {
                showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
            }
        }
    };

    protected ApiErrorListener mErrorListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            mApiCaller = null;
            showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
        }
    };

    private void callSearchThemeAPI() {
        Bundle argument = new Bundle();
        argument.putInt(KEY_ID, mId);
        argument.putInt(KEY_VERSION, mVersion);
        // The request arguments reuse the same "id" and "version" keys as the intent extras.
        mApiCaller = new NormalApiCaller<>(this, SearchThemeRequest.class, SearchThemeResponse.class, mListener, mErrorListener, argument);
        mApiCaller.execute(true);
    }
    //endregion

    private void setResultAndFinish(boolean success, ArrayList<CategoryData> categoryDataArrayList) {
        Intent intent = null;
        // A success with a null list still returns RESULT_OK but with no intent, which the theme
        // fragment skips because its data is null.
        if(success && categoryDataArrayList != null){
            intent = new Intent();
            intent.putParcelableArrayListExtra("categoryData", categoryDataArrayList);
        }
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        finish();

    }

}
