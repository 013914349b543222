/*
 * Holds clickable regions of a page, grouped into anchors that each lead to a jump-page location
 * string or an external Uri. Callers build an Anchor, add rectangle, circle or polygon shapes to
 * it, register it with addAnchor, then call hitTest with a point. The search runs from the
 * last-added anchor backwards and, inside an anchor, over rectangles, then circles, then polygons.
 * The first containing shape whose anchor has a target yields a HitTestResult with that target;
 * otherwise hitTest returns null.
 */
package jp.welvimex.android.chogazo.viewer.content;

import android.graphics.PointF;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;

import jp.welvimex.android.chogazo.viewer.util.ShapesUtil;

public class ClickableMap
{

	public ClickableMap()
	{
		anchors = new ArrayList();
	}

	public void addAnchor(Anchor anchor)
	{
		anchors.add(anchor);
	}

	/**
	 * Returns null when there are no anchors or no shape contains the point. A hit inside an
	 * anchor with neither jumpPage nor externalLink does not end the search, so later shapes and
	 * earlier anchors are still tried.
	 */
	public HitTestResult hitTest(PointF point)
	{
		HitTestResult result = null;
		// Anchors added later are checked first
		for (int i = anchors.size() - 1; i >= 0; i--)
		{
			Anchor anchor = (Anchor)anchors.get(i);
			// allShapes holds the rects, circles and polygons lists in that order, which fixes the
			// test order within one anchor.
			for (Iterator it = anchor.allShapes.iterator(); it.hasNext();)
			{
				ArrayList shapes = (ArrayList)it.next();
				Iterator shapeIterator = shapes.iterator();
				do
				{
					if (!shapeIterator.hasNext())
					{
						break;
					}
					Shape shape = (Shape)shapeIterator.next();
					if (shape.contains(point))
					{
						if (anchor.jumpPage != null)
						{
							result = new HitTestResult(anchor.jumpPage);
							// This break only leaves the inner do-while; the result checks below
							// carry the exit out of the two outer loops.
							break;
						}
						if (anchor.externalLink != null)
						{
							result = new HitTestResult(anchor.externalLink);
							break;
						}
					}
				} while (true);
				if (result != null)
				{
					break;
				}
			}

			if (result != null)
			{
				break;
			}
		}

		return result;
	}

	/**
	 * Kept in insertion order, so where regions of several anchors overlap, the one added last
	 * wins.
	 */
	private final ArrayList anchors;

	/**
	 * Polygon built from a flat list of Float coordinates x0, y0, x1, y1 and so on, read in pairs
	 * by the constructor.
	 */
	static final class PolygonShape
		implements Shape
	{
		public final boolean contains(PointF point)
		{
			// Starting previous at the last vertex makes the first edge tested the closing edge
			// from the last vertex back to the first.
			int i = vertices.size() - 1;
			int crossings = 0;
			PointF previous = (PointF)vertices.get(i);
			PointF vertex;
			// Ray casting: an odd number of edge crossings means the point is inside
			for (Iterator it = vertices.iterator(); it.hasNext(); previous = vertex)
			{
				vertex = (PointF)it.next();
				// Each edge is tested against the segment between rayEnd and the point.
				if (ShapesUtil.intersectsLine(rayEnd, point, previous, vertex))
				{
					crossings++;
				}
			}

			// One crossing gives 1 % 2 == 1, inside; zero or two crossings give outside.
			return crossings % 2 == 1;
		}

		/**
		 * One fixed far endpoint shared by every polygon's test segment.
		 */
		private static final PointF rayEnd = new PointF(100000F, 100000F);
		private ArrayList vertices;

		public PolygonShape(ArrayList coordinates)
		{
			vertices = new ArrayList();
			int size = coordinates.size();
			// Steps by two, so the coordinate count must be even; addPolygon checks this before
			// constructing.
			for (int j = 0; j < size; j += 2)
			{
				vertices.add(new PointF(((Float)coordinates.get(j)).floatValue(), ((Float)coordinates.get(j + 1)).floatValue()));
			}

		}
	}

	/**
	 * Axis-aligned rectangle with (x, y) as its smallest corner and inclusive edges.
	 */
	static final class RectShape
		implements Shape
	{
		public final boolean contains(PointF point)
		{
			boolean inside;
			// With x=10, y=20, width=30, height=40, points with x in 10..40 and y in 20..60 are
			// inside.
			if (point.x >= x && point.x <= x + width && point.y >= y &&
				point.y <= y + height)
			{
				inside = true;
			}
			else
			{
				inside = false;
			}
			return inside;
		}

		private float x;
		private float y;
		private float height;
		private float width;

		/**
		 * Height comes before width here, matching the argument order of Anchor.addRect.
		 */
		public RectShape(float x, float y, float height, float width)
		{
			this.x = x;
			this.y = y;
			this.height = height;
			this.width = width;
		}
	}

	/**
	 * Created only by hitTest with a non-null target, so one getter returns the target and the
	 * other returns null.
	 */
	public static class HitTestResult
	{
		public Uri getExternalLink()
		{
			return externalLink;
		}

		public String getJumpPageLocation()
		{
			return jumpPageLocation;
		}

		private final String jumpPageLocation;
		private final Uri externalLink;

		private HitTestResult(Uri uri)
		{
			this(null, uri);
		}

		private HitTestResult(String jumpPageLocation)
		{
			this(jumpPageLocation, null);
		}

		private HitTestResult(String jumpPageLocation, Uri uri)
		{
			super();
			this.jumpPageLocation = jumpPageLocation;
			externalLink = uri;
		}

	}

	/**
	 * A target plus the shapes that trigger it, with one list per shape kind.
	 */
	public static class Anchor
	{
		/**
		 * Counts shapes of every kind by summing the three lists in allShapes.
		 */
		public int size()
		{
			int count = 0;
			for (Iterator it = allShapes.iterator(); it.hasNext();)
			{
				ArrayList shapes = (ArrayList)it.next();
				count += shapes.size();
			}

			return count;
		}

		public void addPolygon(String points)
		{
			if (points == null)
			{
				throw new IllegalArgumentException("points=null");
			}
			ArrayList coordinates = new ArrayList();
			// A regex alternation for split, so tabs, newlines, carriage returns, commas and
			// spaces all separate numbers; adjacent separators produce empty tokens, which the
			// loop skips.
			String separators = "\t|\n|\r|,| ";
			String[] tokens = points.split(separators);
			int numberOfPoints = 0;
			for (int j = 0; j < tokens.length; j++)
			{
				if (tokens[j].length() > 0)
				{
					numberOfPoints++;
					// Float.valueOf throws NumberFormatException on a non-numeric token before any
					// shape is added.
					coordinates.add(Float.valueOf(tokens[j]));
				}
			}

			// The count is of coordinate values, not vertices: "0,0 10,0 0,10" gives 6, the
			// smallest accepted input, which is three vertices.
			if (numberOfPoints < 6)
			{
				throw new IllegalArgumentException("number of point is invalid(" + numberOfPoints + ")");
			}
			// An odd count would leave a final x without its y.
			if (numberOfPoints % 2 == 1)
			{
				throw new IllegalArgumentException("number of point is invalid(" + numberOfPoints + ")");
			}
			else
			{
				polygons.add(new PolygonShape(coordinates));
				return;
			}
		}

		public void addRect(float x, float y, float h, float w)
		{
			// Zero or negative height or width throws, so every stored rectangle has positive
			// size.
			if (h <= 0.0F || w <= 0.0F)
			{
				throw new IllegalArgumentException((new StringBuilder()).append("height=").append(h).append(", width=").append(w).toString());
			}
			else
			{
				rects.add(new RectShape(x, y, h, w));
				return;
			}
		}

		public void addRect(String x, String y, String h, String w)
		{
			if (h == null || w == null)
			{
				throw new IllegalArgumentException((new StringBuilder()).append("height=").append(h).append(", width=").append(w).toString());
			}
			// A missing x or y defaults to 0, while h and w are required; Float.parseFloat throws
			// NumberFormatException on bad text.
			float xValue = 0.0F;
			float yValue = 0.0F;
			if (x != null)
			{
				xValue = Float.parseFloat(x);
			}
			if (y != null)
			{
				yValue = Float.parseFloat(y);
			}
			addRect(xValue, yValue, Float.parseFloat(h), Float.parseFloat(w));
		}

		public void addCircle(float x, float y, float r)
		{
			// Only a positive radius is accepted.
			if (r <= 0.0F)
			{
				throw new IllegalArgumentException((new StringBuilder()).append("r=").append(r).toString());
			}
			else
			{
				circles.add(new CircleShape(x, y, r));
				return;
			}
		}

		public void addCircle(String x, String y, String r)
		{
			if (r == null)
			{
				throw new IllegalArgumentException((new StringBuilder()).append("r=").append(r).toString());
			}
			// A missing center coordinate defaults to 0; r is required and parsed like x and y.
			float xValue = 0.0F;
			float yValue = 0.0F;
			if (x != null)
			{
				xValue = Float.parseFloat(x);
			}
			if (y != null)
			{
				yValue = Float.parseFloat(y);
			}
			addCircle(xValue, yValue, Float.parseFloat(r));
		}

		/**
		 * The public constructors set one of these and leave the other null; an anchor built with
		 * a null target has shapes that never produce a hit.
		 */
		private final String jumpPage;
		private final Uri externalLink;
		private final ArrayList rects;
		private final ArrayList circles;
		private final ArrayList polygons;
		private final ArrayList allShapes;

		public Anchor(String jumpPage)
		{
			this(jumpPage, null);
		}

		public Anchor(Uri externalLink)
		{
			this(null, externalLink);
		}

		private Anchor(String jumpPage, Uri externalLink)
		{
			super();
			this.jumpPage = jumpPage;
			this.externalLink = externalLink;
			rects = new ArrayList();
			circles = new ArrayList();
			polygons = new ArrayList();
			allShapes = new ArrayList();
			// These are the live lists, so shapes added later through addRect, addCircle or
			// addPolygon are seen through allShapes in this rects, circles, polygons order.
			allShapes.add(rects);
			allShapes.add(circles);
			allShapes.add(polygons);
		}
	}

	static interface Shape
	{
		public abstract boolean contains(PointF point);
	}
}
