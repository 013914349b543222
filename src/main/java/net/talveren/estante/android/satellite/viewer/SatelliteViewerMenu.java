/*
 * Adds a mark button and a spread checkbox to the viewer menu. Their clicks are routed to abstract
 * hooks that subclasses implement, and every other click is passed on to ViewerMenu.
 */
package net.talveren.estante.android.satellite.viewer;

import android.view.View;
import android.widget.CheckBox;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.menu.ViewerMenu;

public abstract class SatelliteViewerMenu extends ViewerMenu {

	private final View mMark;
	private final CheckBox mSpread;

	public SatelliteViewerMenu(View menuLayoutInclude) {
		super(menuLayoutInclude);

		mMark = menuLayoutInclude.findViewById(RWrap.id.viewer_mark_button);
		mMark.setOnClickListener(this);

		// Cast to CheckBox so its checked state can be read on click and set from outside.
		mSpread = (CheckBox)menuLayoutInclude.findViewById(RWrap.id.viewer_spread_button);
		mSpread.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == RWrap.id.viewer_mark_button) {
			this.onMarkButtonClicked();
		} else if (id == RWrap.id.viewer_spread_button) {
			// A CheckBox has already toggled when its click listener runs, so isChecked gives the
			// new state.
			this.onSpreadButtonClicked(mSpread.isChecked());
		} else {
			super.onClick(v);
		}
	}
	
	/**
	 * 見開きボタンのチェック状態を切り替えます。
	 * @param isChecked
	 * 		チェック状態にしたい場合はtrue、解除したい場合はfalse
	 */
	public void setSpreadChecked(boolean isChecked) {
		// setChecked does not fire the click listener, so changes made here never reach
		// onSpreadButtonClicked.
		mSpread.setChecked(isChecked);
	}

    public abstract void onMarkButtonClicked();
    public abstract void onSpreadButtonClicked(boolean isChecked);
}
