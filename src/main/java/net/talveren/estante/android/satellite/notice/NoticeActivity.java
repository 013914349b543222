/*
 * Hosts the notice list screen: onCreate places a single NoticeFragment in the fragment
 * placeholder under its tag, and back presses are first offered to that fragment through
 * FragmentUtil before the activity's default handling runs.
 */
package net.talveren.estante.android.satellite.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.talveren.estante.android.satellite.BaseBackPageNavigationActivity;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.FragmentUtil;

/*
 * お知らせ画面。
 */
public class NoticeActivity extends BaseBackPageNavigationActivity {
  private String mFragmentTag;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    mFragmentTag = NoticeFragment.TAG;
    final FragmentManager fm = getSupportFragmentManager();
    // Looking up by tag first matters on recreation: the FragmentManager restores the earlier
    // fragment, so adding a new one would stack a duplicate.
    final Fragment fragment = fm.findFragmentByTag(mFragmentTag);
    if (fragment == null) {
      final Fragment newFragment = new NoticeFragment();
      final FragmentTransaction transaction = fm.beginTransaction();
      transaction.replace(R.id.placeholder_for_fragment, newFragment, mFragmentTag);
      transaction.commit();
    }
  }

  @Override
  public void onBackPressed() {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    // The default back behaviour runs only when treatBackPressOnFragment returns false.
    if (!FragmentUtil.treatBackPressOnFragment(fragmentManager, NoticeFragment.TAG)) {
      super.onBackPressed();
    }
  }
}
