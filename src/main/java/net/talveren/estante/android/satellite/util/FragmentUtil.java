/*
 * Forwards a back-key press to the topmost fragment, using the newest back-stack entry's name as a
 * fragment tag, or the given base tag when the back stack is empty. Only a visible fragment
 * implementing BackPressedListener is asked, and its answer is returned; otherwise false.
 */
package net.talveren.estante.android.satellite.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import net.talveren.estante.android.satellite.BackPressedListener;

public class FragmentUtil {
	public static boolean treatBackPressOnFragment(FragmentManager fragmentManager, String BaseFragmentTag) {
		int stackCount = fragmentManager.getBackStackEntryCount();

		String tag;
		if (stackCount == 0) {
			tag = BaseFragmentTag;
		} else {
			tag = fragmentManager.getBackStackEntryAt(stackCount - 1).getName();
		}

		// 最上部fragmentにバックキー押下を通知する
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null && fragment.isVisible() && fragment instanceof BackPressedListener) {
			return ((BackPressedListener) fragment).onBackPressed();
		}
		return false;
	}
}
