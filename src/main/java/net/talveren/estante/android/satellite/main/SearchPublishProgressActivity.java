/*
 * Runs one date-based search against the server for a calling fragment and returns the matching
 * episode sort orders as an activity result. show() puts the start year and month into the intent,
 * onCreate reads them back, and onPostCreate sends the request through NormalApiCaller. A
 * successful reply finishes with RESULT_OK and a "sortOrderList" integer list. An unsuccessful
 * reply or an API error shows a network error dialog, and confirming that dialog finishes with
 * RESULT_CANCELED and no data. Each callback clears mApiCaller so the finished call is no longer
 * held.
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
import net.talveren.estante.android.satellite.api.search.SearchPublishRequest;
import net.talveren.estante.android.satellite.api.search.SearchPublishResponse;

/**
 * 日付で検索時にサーバ通信をして、該当するエピソードの並び順一覧を返すためのActivity
 */

public class SearchPublishProgressActivity extends ProgressActivity {

	/** 開始年 */
	protected int mFromYear;

	/** 開始月 */
	protected int mFromMonth;

	/**
	 * A null response and a response whose isSuccess() is false are handled the same way as a
	 * transport error. The cast at the success branch requires response.data.episodes to be an
	 * ArrayList at runtime, otherwise it throws ClassCastException.
	 */
	protected Response.Listener<SearchPublishResponse> mListener = new Response.Listener<SearchPublishResponse>() {
		@Override
		public void onResponse(SearchPublishResponse response) {
			mApiCaller = null;
			if (response != null && response.isSuccess()) {
				setResultAndFinish(true, (ArrayList<Integer>) response.data.episodes);
			} else {
				showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
			}
		}
	};

	protected ApiErrorListener mErrorListener = new ApiErrorListener() {
		@Override
		public void onApiError(ApiErrorInfo info) {
			mApiCaller = null;
			showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
		}
	};

	/**
	 * Starting through the fragment routes the result to that fragment's onActivityResult with
	 * REQUEST_CODE_SEARCH_PUBLISH. The fragment must be attached, because getActivity() supplies
	 * the package name. The extra keys must match the ones read in onCreate.
	 */
	public static void show(Fragment callFragment, int fromYear, int fromMonth) {
		final Intent intent = new Intent();
		intent.setClassName(callFragment.getActivity().getPackageName(), SearchPublishProgressActivity.class.getName());
		intent.putExtra("fromYear", fromYear);
		intent.putExtra("fromMonth", fromMonth);
		callFragment.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_SEARCH_PUBLISH);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is used when an extra is missing, and it is passed to the request unchanged.
		mFromYear = getIntent().getIntExtra("fromYear", -1);
		mFromMonth = getIntent().getIntExtra("fromMonth", -1);
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The request is sent only after creation has completed, and it is sent again each time
		// the activity is created anew.
		callSearchPublishAPI();
	}

	@Override
	public void onDialogOkClick(int id, Bundle args) {
		super.onDialogOkClick(id, args);
		// Only the network error dialog closes this screen; other dialog ids are left to the base
		// class.
		if (id == SatelliteInterface.DLG_NETWORK_ERROR) {
			setResultAndFinish(false, null);
		}
	}

	protected void callSearchPublishAPI() {
		final Bundle args = new Bundle();
		args.putInt("fromYear", mFromYear);
		args.putInt("fromMonth", mFromMonth);
		// The Bundle keys mirror the intent extras, so the request receives the same year and
		// month that show() was given.
		mApiCaller = new NormalApiCaller<>(this, SearchPublishRequest.class, SearchPublishResponse.class, mListener, mErrorListener, args);
		mApiCaller.execute(true);
	}

	protected void setResultAndFinish(boolean isSuccess, ArrayList<Integer> sortOrderList) {
		Intent data = null;
		// Data is attached only when the call succeeded and the list is non-null. A success with a
		// null list still reports RESULT_OK but with null data, so callers must handle a missing
		// intent.
		if (isSuccess && sortOrderList != null) {
			data = new Intent();
			data.putIntegerArrayListExtra("sortOrderList", sortOrderList);
		}
		setResult(isSuccess ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
		finish();
	}

}
