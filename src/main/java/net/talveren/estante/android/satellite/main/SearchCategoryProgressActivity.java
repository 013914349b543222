/*
 * Runs the category search API call for one category id and version, then ends with that call's
 * result. show() builds an explicit intent carrying "id" and "version" and starts it for a result
 * from the calling fragment with REQUEST_CODE_SEARCH_CATEGORY. onCreate reads the extras, and
 * onPostCreate fires the request through NormalApiCaller. A successful response finishes with
 * RESULT_OK and the response's index list as "sortOrderList". A failed or unsuccessful response
 * shows the network error dialog, and pressing OK on it finishes with RESULT_CANCELED. Both
 * callbacks clear mApiCaller once the request is over.
 */
package net.talveren.estante.android.satellite.main;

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
import net.talveren.estante.android.satellite.api.search.SearchCategoryRequest;
import net.talveren.estante.android.satellite.api.search.SearchCategoryResponse;

public class SearchCategoryProgressActivity extends ProgressActivity {
  /**
   * Holds the category id and version read from the intent; each is -1 when the extra is missing,
   * and it is sent to the API unchanged.
   */
  protected int mId;
  protected int mVersion;
  public static void show(Fragment callFragment, int id, int version) {
    Intent intent = new Intent();
    // The component is set by class name within the calling activity's package, so the intent
    // targets this activity explicitly.
    intent.setClassName(callFragment.getActivity().getPackageName(),
        SearchCategoryProgressActivity.class.getName());
    intent.putExtra("id", id);
    intent.putExtra("version", version);
    callFragment.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_SEARCH_CATEGORY);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    mId = getIntent().getIntExtra("id",-1);
    mVersion = getIntent().getIntExtra("version",-1);
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState){
    super.onPostCreate(savedInstanceState);
    // The request starts here, after onCreate has filled mId and mVersion.
    callSearchCategoryAPI();
  }

  @Override
  public void onDialogOkClick(int dialogId, Bundle args) {
    super.onDialogOkClick(dialogId, args);
    switch (dialogId) {
      case SatelliteInterface.DLG_NETWORK_ERROR :
        // Pressing OK on the network error dialog ends the screen as cancelled with no data, so
        // the fragment's RESULT_OK branch is skipped.
        setResultAndFinish(false, null);
        break;
      default:
        break;
    }
  }

  protected void callSearchCategoryAPI() {
    Bundle args = new Bundle();
    args.putInt("id", mId);
    args.putInt("version", mVersion);
    mApiCaller = new NormalApiCaller<>(this, SearchCategoryRequest.class,
        SearchCategoryResponse.class, mListener, mErrorListener, args);
    mApiCaller.execute(true);
  }

  protected Response.Listener<SearchCategoryResponse> mListener =
      new Response.Listener<SearchCategoryResponse>() {
        @Override
        public void onResponse(final SearchCategoryResponse response) {
          // The caller reference is dropped once a response arrives.
          mApiCaller = null;
          if (response != null && response.isSuccess()) {
            // The cast needs the response's index list to be an ArrayList at runtime, or it throws
            // ClassCastException.
            setResultAndFinish(true, (ArrayList<Integer>)response.data.index);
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

  protected void setResultAndFinish(boolean isOk, ArrayList<Integer> sortOrderList) {
    Intent data = null;
    // Data is attached only for success with a non-null list. A success with a null list returns
    // RESULT_OK with null data, which the fragments' data != null checks ignore.
    if ((isOk == true) && (sortOrderList != null)) {
      data = new Intent();
      data.putIntegerArrayListExtra("sortOrderList", sortOrderList);
    }

    setResult((isOk == true) ? RESULT_OK : RESULT_CANCELED, data);
    finish();
    return;
  }
}
