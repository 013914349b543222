/*
 * Forwards each SeekBar callback unchanged to the matching abstract handler of the ViewerMenu
 * given at construction, so ViewerMenu receives seek bar events without implementing the listener
 * itself.
 */
package jp.welvimex.android.chogazo.viewer.menu;

import android.widget.SeekBar;

final class MenuSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private ViewerMenu menu;

	MenuSeekBarListener(ViewerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		this.menu.onSeekBarProgressChanged(seekBar, progress, fromUser);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		this.menu.onSeekBarStartTrackingTouch(seekBar);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		this.menu.onSeekBarStopTrackingTouch(seekBar);
	}
}
