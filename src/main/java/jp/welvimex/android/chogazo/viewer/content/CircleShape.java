/*
 * Circular hit region used by ClickableMap anchors, keeping the center and radius exactly as
 * given.
 */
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

	public final boolean contains(PointF point)
	{
		boolean inside;
		float dx = point.x - centerX;
		float dy = point.y - centerY;
		// Comparing squared values avoids a square root and counts the edge as inside; with center
		// (0,0) and radius 5, point (3,4) gives 25 <= 25, inside.
		if (dx * dx + dy * dy <= radius * radius)
		{
			inside = true;
		}
		else
		{
			inside = false;
		}
		return inside;
	}

	private float centerX;
	private float centerY;
	private float radius;
}
