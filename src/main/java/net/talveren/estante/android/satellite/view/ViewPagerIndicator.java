/*
 * Draws one dot per page in a row centred across the view, with the current page in white and the
 * rest in grey. Both setters store their value and invalidate, so onDraw repaints with the new
 * count or position.
 */
package net.talveren.estante.android.satellite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPagerのページ数と現在のページを点で表示する.
 */
public class ViewPagerIndicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCount;
	private int mCurrentPosition;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		mCount = count;
		invalidate();
	}

	public void setCurrentPosition(int position) {
		mCurrentPosition = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is a third of the height and centres are four radii apart, so with height 30
		// and 3 pages the radius is 10, the step 40 and the first centre (width - 80) / 2.
		float radius = getHeight() / 3f;
		float step = radius * 4;
		float x = (getWidth() - step * (mCount - 1)) / 2;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mCurrentPosition ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + step * i, getHeight() / 2f, radius, mPaint);
		}
	}
}
