/*
 * Runs the character search API call for one character id and version, then ends with that call's
 * result. show() builds an explicit intent with "id" and "version" and starts it for a result from
 * the calling fragment with REQUEST_CODE_SEARCH_CHARACTER. onCreate reads the extras, and
 * onPostCreate sends the request through NormalApiCaller. A successful response finishes with
 * RESULT_OK and the response's index list under "sortOrderList". A failed or unsuccessful response
 * shows the network error dialog, and its OK button finishes with RESULT_CANCELED. Both callbacks
 * clear mApiCaller when the request ends.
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
import net.talveren.estante.android.satellite.api.search.SearchCharacterRequest;
import net.talveren.estante.android.satellite.api.search.SearchCharacterResponse;

public class SearchCharacterProgressActivity extends ProgressActivity {
  /**
   * Holds the character id and version from the intent; each is -1 if the extra is absent, and it
   * is sent to the API as is.
   */
  protected int mId;
  protected int mVersion;
  public static void show(Fragment callFragment, int id, int version){
    Intent intent = new Intent();
    // The component is set by class name within the calling activity's package, making the intent
    // explicit.
    intent.setClassName(callFragment.getActivity().getPackageName(),
        SearchCharacterProgressActivity.class.getName());
    intent.putExtra("id", id);
    intent.putExtra("version", version);
    // Starting the activity from the fragment routes the result to
    // SearchCharacterFragment.onActivityResult.
    callFragment.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_SEARCH_CHARACTER);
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
    callSearchCharacterAPI();
  }

  @Override
  public void onDialogOkClick(int dialogId, Bundle args) {
    super.onDialogOkClick(dialogId, args);
    switch (dialogId) {
      case SatelliteInterface.DLG_NETWORK_ERROR :
        // Dismissing the network error dialog finishes as cancelled without data.
        setResultAndFinish(false, null);
        break;
      default:
        break;
    }
  }

  private void callSearchCharacterAPI() {
    Bundle args = new Bundle();
    args.putInt("id", mId);
    args.putInt("version", mVersion);
    mApiCaller = new NormalApiCaller<>(this, SearchCharacterRequest.class,
      SearchCharacterResponse.class, mListener, mErrorListener, args);
    mApiCaller.execute(true);
  }

  protected Response.Listener<SearchCharacterResponse> mListener =
      new Response.Listener<SearchCharacterResponse>() {
        @Override
        public void onResponse(SearchCharacterResponse response) {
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
    // Data is attached only when the call succeeded and a list exists. A null list still yields
    // RESULT_OK, with null data that the fragment skips.
    if ((isOk == true) && (sortOrderList != null)) {
      data = new Intent();
      data.putIntegerArrayListExtra("sortOrderList", sortOrderList);
    }

    setResult((isOk == true) ? RESULT_OK : RESULT_CANCELED, data);
    finish();
    return;
  }
}
