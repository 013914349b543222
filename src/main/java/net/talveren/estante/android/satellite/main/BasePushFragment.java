/*
 * Gives pushed screens a common lifecycle: onAttach takes the application as SatelliteInterface
 * and creates a DisableHandler and a ViewResouceManager, onCreateView inflates the layout id from
 * getLayoutId, and onDestroyView calls cleanUp to release what the manager holds. Because the
 * manager is created in onAttach, subclasses can register view resources from onCreateView onward,
 * and those resources are released when the view goes. Back presses pop through MainActivity when
 * the back stack has entries, and the dialog helpers forward to a SatelliteBaseActivity host that
 * is not finishing.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.talveren.estante.android.satellite.BackPressedListener;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.util.DisableHandler;
import net.talveren.estante.android.satellite.util.ViewResourceCleaner.ViewResouceManager;

public abstract class BasePushFragment extends Fragment implements BackPressedListener {

    private static final int CONTENT_TAP_IGNORE_SPAN = 350;// 0.35sec
    protected DisableHandler mDisableHandler;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected SatelliteInterface mSatelliteInterface;
    protected ViewResouceManager mViewResouceManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application object must implement SatelliteInterface, or this cast throws
        // ClassCastException during attach.
        mSatelliteInterface = ((SatelliteInterface) getActivity().getApplication());
        mDisableHandler = new DisableHandler(null);
        // A new manager is made on each attach, so resources added while one view exists are
        // released by cleanUp when that view is destroyed.
        mViewResouceManager = new ViewResouceManager(context);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, getLayoutId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanUp();
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        // Returns true only when the back stack has entries and the host is MainActivity, which is
        // asked to pop; in every other case it returns false and nothing is popped.
        if(fragmentManager.getBackStackEntryCount() > 0) {
            Activity activity = getActivity();
            if((activity != null) && (activity instanceof MainActivity)) {
                ((MainActivity)activity).registPopFragment();
                return true;
            }
        }
        return false;
    }

    /**
     * @param layoutId 生成するViewにセットするレイアウトリソースID
     * @return 生成されたView
     */
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int layoutId) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager adds the view itself.
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * 継承先Fragmentに適した後始末を行う
     */
    protected void cleanUp() {
        if(mViewResouceManager != null) {
            mViewResouceManager.cleanUp();
        }
    }

    protected abstract int getLayoutId();

    protected void showOkDialog(int requestCode, Bundle args) {
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached, and instanceof is then false, so a
        // detached fragment shows no dialog; a finishing activity shows none either.
        if((activity instanceof SatelliteBaseActivity) && !activity.isFinishing()) {
            ((SatelliteBaseActivity)activity).showOkDialog(requestCode, args);
        }
    }

    protected void showYesNoDialog(int requestCode, Bundle args) {
        Activity activity = getActivity();
        if((activity instanceof SatelliteBaseActivity) && !activity.isFinishing()) {
            ((SatelliteBaseActivity)activity).showYesNoDialog(requestCode, args);
        }
    }
}
