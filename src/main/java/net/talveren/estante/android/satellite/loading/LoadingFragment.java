/*
 * Shows the loading background and image, and starts the start-up work once its activity is ready:
 * update-check registration, a LoadingImageTask and an InitializeTask. When InitializeTask
 * finishes, the fragment clears the loading image tag and forwards the signal to the
 * LoadFinishListener the activity set. The listener is dropped on detach, and the background
 * bitmap is recycled along with the view.
 */
package net.talveren.estante.android.satellite.loading;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.talveren.estante.android.satellite.BackPressedListener;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.main.MainScreenInfoUpdateManager;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.LogUtil;
import net.talveren.estante.android.satellite.util.SatellitePreferencesUtil;
import net.hockeyapp.android.UpdateManager;

public class LoadingFragment extends Fragment implements BackPressedListener {

	public interface LoadFinishListener {
		void onLoadFinished();
	}

	public static final String TAG = LoadingFragment.class.getName();

	protected static final int LOADING_IMAGE_RATIO = 72;

        private Bitmap mBitmap;
	private LoadFinishListener mLoadFinishListener;
	private ImageView mImageView;
	protected InitializeTask mInitializeTask;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_loading, container, false);
		ImageView backgroundImageView = (ImageView)view.findViewById(R.id.loading_background);
		// Both images use software layers. The background is decoded from a resource, scaled
		// through BitmapUtil, then set to fill the parent with center-crop.
		backgroundImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		BitmapFactory.Options options = BitmapUtil.createDefaultOptions();
		Resources resources = getResources();
		mBitmap = BitmapFactory.decodeResource(resources, R.drawable.loading_background, options);
		backgroundImageView.setImageBitmap(mBitmap);
		BitmapUtil.setImageByMatrixHeight(backgroundImageView, mBitmap, backgroundImageView.getMeasuredHeight());
		backgroundImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mImageView = (ImageView)view.findViewById(R.id.loading_image);
		mImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs on each activity creation, including after a restore, so each new fragment instance
		// starts its own InitializeTask and image task.
		checkForUpdates();
		callLoadingImageApi();
		SatellitePreferencesUtil preferencesUtil = new SatellitePreferencesUtil(getContext());
		// Counts down once per launch; a fragment restored from saved state is the same launch.
		if (savedInstanceState == null) {
			preferencesUtil.decrementAppLaunchCountNecessaryForAppReviewDialog(); // アプリ起動回数をデクリメントする.
		}
		callInitializeTask();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the register() call in checkForUpdates().
		UpdateManager.unregister();
	}

	@Override
        public void onDestroyView(){
	    super.onDestroyView();
	    // The view is gone, so the decoded background is released here rather than left for the
	    // garbage collector.
	    if(mBitmap != null) {
		mBitmap.recycle();
		mBitmap = null;
	    }
        }

	@Override
	public void onDetach() {
		super.onDetach();
		// A recreated activity sets its own listener; the one that is gone is not told.
		mLoadFinishListener = null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	public void setLoadFinishListener(LoadFinishListener loadFinishListener) {
		mLoadFinishListener = loadFinishListener;
	}

	public InitializeTask getInitializeTask() {
		return mInitializeTask;
	}

	protected void callLoadingImageApi() {
       	 	new LoadingImageTask(getContext(), mImageView).start();
	}

	protected void callInitializeTask() {


		MainScreenInfoUpdateManager.MainScreenInfoRefresher mainScreenInfoRefresher = null;

		Activity activity = getActivity();
		// Only an activity that implements the refresher is passed on. Otherwise InitializeTask
		// receives null.
		if (activity instanceof MainScreenInfoUpdateManager.MainScreenInfoRefresher) {
			mainScreenInfoRefresher = (MainScreenInfoUpdateManager.MainScreenInfoRefresher) activity;
		}

		mInitializeTask = new InitializeTask(
		    (SatelliteBaseActivity) getActivity(),
		    new InitializeTask.InitializeTaskListener() {
			@Override
			public void onInitializeTaskFinished() {
			    // These checks run after finishTask's delay, by which time onDetach() may have
			    // cleared the listener.
			    if(mImageView != null) {
				mImageView.setTag(null);
			    }
			    if (mLoadFinishListener != null) {
				mLoadFinishListener.onLoadFinished();
			    }
			}
		    }, mainScreenInfoRefresher);
		// start() runs InitializeTask.run() on its own thread.
		mInitializeTask.start();
	}


        protected void checkForUpdates() {
	    String appId = "YOUR_HOCKEYAPP_APP_ID";
	    UpdateManager.register(getActivity(), appId);
	}

	@Nullable
	    protected String[] getPermissionList() {
	    PackageManager contextPacMan = getContext().getPackageManager();
	    String contextPackageName = getContext().getPackageName();
	    PackageInfo contextPacInf = null;
	    try {
		contextPacInf = contextPacMan.getPackageInfo(contextPackageName,
							     PackageManager.GET_PERMISSIONS);
	    } catch (PackageManager.NameNotFoundException e) {
		LogUtil.e(e);
	    }
	    // Null when the package lookup fails. Otherwise returns the permissions requested in the
	    // manifest.
	    return (contextPacInf == null) ? null : contextPacInf.requestedPermissions;
	}

}
