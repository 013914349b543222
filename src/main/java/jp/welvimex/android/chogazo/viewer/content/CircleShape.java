package jp.welvimex.android.chogazo.viewer.content;

import android.graphics.PointF;

final class CircleShape
	implements ClickableMap.Shape
{

	public CircleShape(float centerX, float centerY, float radius)
	{
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
	}

	/**
	 * Compares squared distances to avoid a square root; points on the circle count as inside.
	 */
	public final boolean contains(PointF point)
	{
		boolean flag;
		float f = point.x - centerX;
		float f1 = point.y - centerY;
		if (f * f + f1 * f1 <= radius * radius)
		{
			flag = true;
		}
		else
		{
			flag = false;
		}
		return flag;
	}

	private float centerX;
	private float centerY;
	private float radius;
}
