/*
 * Collects the tapped position and size from the intent extras into a FavoriteItemData and asks
 * for confirmation. The item is stored locally before it is sent, and the stored row is deleted
 * only after a successful reply. Each result dialog's OK finishes with RESULT_OK, and any no
 * finishes with RESULT_CANCELED.
 */
package net.talveren.estante.android.satellite.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.ProgressActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.favorite.FavoriteItemData;
import net.talveren.estante.android.satellite.api.favorite.FavoriteRequest;
import net.talveren.estante.android.satellite.api.favorite.FavoriteResponse;
import net.talveren.estante.android.satellite.database.FavoriteTblOpenHelper;

/**
 * ビューアでタップしたコマにマーク(お気に入り)を付ける. 確認(16)のあと送信し、
 * ポイントが付けば18、付かなければ19、失敗すれば17(リトライ)を表示する.
 * 送信するまでのマークはFavoriteTblに残す.
 */
public class FavoriteAddActivity extends ProgressActivity {

	protected FavoriteItemData mItem;

	public static void showFavoriteAddActivity(FragmentActivity callerActivity, Bundle args) {
		Intent intent = new Intent(callerActivity, FavoriteAddActivity.class);
		intent.putExtras(args);
		// The caller receives the outcome in onActivityResult under this request code.
		callerActivity.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_FAVORITE_ADD);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing int extra reads as 0, and a missing datetime reads as null.
		Bundle extras = getIntent().getExtras();
		mItem = new FavoriteItemData();
		mItem.datetime = extras.getString(SatelliteInterface.BUNDLE_KEY_DATETIME);
		mItem.episode_id = extras.getInt(SatelliteInterface.BUNDLE_KEY_EPISODE_ID);
		mItem.page_index = extras.getInt(SatelliteInterface.BUNDLE_KEY_PAGE);
		mItem.x_value = extras.getInt(SatelliteInterface.BUNDLE_KEY_X);
		mItem.y_value = extras.getInt(SatelliteInterface.BUNDLE_KEY_Y);
		mItem.origin_width = extras.getInt(SatelliteInterface.BUNDLE_KEY_WIDTH);
		mItem.origin_height = extras.getInt(SatelliteInterface.BUNDLE_KEY_HEIGHT);

		// savedInstanceState is non-null after recreation, so the confirmation is requested only
		// on the first creation.
		if (savedInstanceState == null) {
			showYesNoDialog(SatelliteInterface.DLG_FAVORITE_ADD, null);
		}
	}

	protected void sendFavorite() {
		// The row is written before the request goes out, so the mark remains stored if the send
		// fails or the screen is closed.
		new FavoriteTblOpenHelper(this).insertRow(mItem);
		mApiCaller = new NormalApiCaller<>(this, FavoriteRequest.class, FavoriteResponse.class, mListener, mApiErrorListener);
		// Parameters are filled only after the caller is built, because they go into the caller's
		// own map.
		mItem.setParams(mApiCaller.getParams());
		mApiCaller.execute(true);
	}

	protected Response.Listener<FavoriteResponse> mListener = new Response.Listener<FavoriteResponse>() {
		@Override
		public void onResponse(FavoriteResponse response) {
			// Drops the finished call before handling the reply.
			mApiCaller = null;
			if (!response.isSuccess()) {
				showRetryDialog();
				return;
			}
			// Only a successful reply removes the locally stored mark.
			new FavoriteTblOpenHelper(FavoriteAddActivity.this).delete(mItem);
			// A positive point count means points were awarded. The new total is saved in the app
			// before the dialog appears.
			if (response.data.points > 0) {
				mSatelliteInterface.setCurrentPoint(response.data.total_points);
				showOkDialog(SatelliteInterface.DLG_FAVORITE_POINT_ADDED, null);
			} else {
				showOkDialog(SatelliteInterface.DLG_FAVORITE_POINT_NOT_ADDED, null);
			}
		}
	};

	@Override
	protected void showRetryDialog() {
		showYesNoDialog(SatelliteInterface.DLG_FAVORITE_POINT_ERROR, null);
	}

	/**
	 * Both the confirmation and the retry dialog arrive here, so the id is not checked and each
	 * yes sends again.
	 */
	@Override
	public void onDialogPositiveClick(int id, Bundle args) {
		// 16: 送信する 17: もう一度送信する
		sendFavorite();
	}

	@Override
	public void onDialogNegativeClick(int id, Bundle args) {
		// A no on either dialog ends the screen as cancelled. After a failure, this leaves the
		// stored row in place.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void onDialogOkClick(int id, Bundle args) {
		setResult(Activity.RESULT_OK);
		finish();
	}
}
