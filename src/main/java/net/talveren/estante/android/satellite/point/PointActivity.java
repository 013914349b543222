/*
 * Hosts the point screen: onCreate places one PointFragment in the fragment placeholder, the
 * options menu offers a refresh that asks that fragment to call the point API again, and the home
 * button finishes the activity. Back presses are offered to the fragment first, and activity
 * results are passed to the application before the default handling.
 */
package net.talveren.estante.android.satellite.point;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;

import net.talveren.estante.android.satellite.BaseBackPageNavigationActivity;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.util.FragmentUtil;

/*
 * ポイント取得/付与画面。
 */
public class PointActivity
    extends BaseBackPageNavigationActivity
    implements SimpleOkDialog.OkListener {

  protected Toolbar mToolbar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final FragmentManager fm = getSupportFragmentManager();
    // The tag lookup keeps a restored fragment after recreation instead of adding a second one.
    final Fragment fragment = fm.findFragmentByTag(PointFragment.TAG);
    if (fragment == null) {
      final Fragment newFragment = new PointFragment();
      final FragmentTransaction transaction = fm.beginTransaction();
      transaction.replace(R.id.placeholder_for_fragment, newFragment, PointFragment.TAG);
      transaction.commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    super.onCreateOptionsMenu(menu);

    getMenuInflater().inflate(R.menu.menu_activity_point, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home item sets result; for other items, including refresh, the outcome comes from
    // super.
    boolean result = false;
    if (item.getItemId() == android.R.id.home) {
      finish();
      result = true;
    }
    if (item.getItemId() == R.id.menu_point_refresh) {
      final FragmentManager fm = getSupportFragmentManager();
      final Fragment fragment = fm.findFragmentByTag(PointFragment.TAG);
      // When no fragment with the tag is attached, refresh does nothing.
      if (fragment != null) {
        PointFragment pointFragment = (PointFragment) fragment;
        pointFragment.callPointViewApi();
      }
    }
    return result || super.onOptionsItemSelected(item);
  }

  @Override
  public void onDialogOkClick(int id, Bundle args) {
  }

  @Override
  public void onBackPressed() {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    if (!FragmentUtil.treatBackPressOnFragment(fragmentManager, PointFragment.TAG)) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Requires the Application object to implement SatelliteInterface, otherwise the cast throws
    // ClassCastException; super runs only when the application reports the result as unhandled.
    SatelliteInterface application = (SatelliteInterface) getApplication();
    if (!application.onActivityResult(this, requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
