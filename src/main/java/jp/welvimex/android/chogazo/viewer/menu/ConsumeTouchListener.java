/*
 * Reports every touch on the view it is set on as handled; ViewerMenu attaches it to the footer
 * menu layout.
 */
package jp.welvimex.android.chogazo.viewer.menu;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 後ろのビューを触らせないようにするためfalseは返さない
		return true;
	}
}
