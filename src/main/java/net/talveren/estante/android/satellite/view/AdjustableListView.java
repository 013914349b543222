/*
 * A ListView that, once setFixedHeight(true) is called, measures itself at the height of all its
 * rows so it can sit inside a scrolling parent; the setter stores the flag and requests a layout,
 * and onMeasure applies it.
 */
package net.talveren.estante.android.satellite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ScrollViewの中に置けるよう、全行の高さに合わせられるListView.
 */
public class AdjustableListView extends ListView {

	private boolean mFixedHeight;

	public AdjustableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param fixedHeight true: 高さを全行の高さにする
	 */
	public void setFixedHeight(boolean fixedHeight) {
		mFixedHeight = fixedHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mFixedHeight) {
			// MeasureSpec keeps the mode in its top two bits, so this is the largest size it can
			// carry; AT_MOST with it lets ListView add up every row's height instead of filling a
			// bounded space.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
