/*
 * Hosts the point history screen: on creation it adds a PointHistoryFragment into the fragment
 * placeholder under a fixed tag, unless one with that tag already exists, and offers each back
 * press to that fragment before the default back handling.
 */
package net.talveren.estante.android.satellite.point_history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.talveren.estante.android.satellite.BaseBackPageNavigationActivity;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.FragmentUtil;

/**
 * ポイント履歴Activity
 */
public class PointHistoryActivity extends BaseBackPageNavigationActivity {

    private String   mFragmentTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tag is kept in a field so that onBackPressed looks up the same fragment that
        // onCreate added.
        mFragmentTag = PointHistoryFragment.TAG;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores the fragment, so looking
        // it up by tag first stops a second copy from being added on top of it.
        Fragment f = fragmentManager.findFragmentByTag(mFragmentTag);
        if (f == null) {
            f = new PointHistoryFragment();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.placeholder_for_fragment, f,
                    mFragmentTag);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        boolean ret = FragmentUtil.treatBackPressOnFragment(fragmentManager,
                mFragmentTag);
        // Default back navigation runs only when FragmentUtil reports that the fragment did not
        // consume the press.
        if (ret == false) {
            super.onBackPressed();
        }
    }
}
