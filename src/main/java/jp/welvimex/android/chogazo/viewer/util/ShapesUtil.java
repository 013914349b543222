package jp.welvimex.android.chogazo.viewer.util;

import android.graphics.PointF;

/**
 * 図形ユーティリティ
 */
public final class ShapesUtil {

    private ShapesUtil() {
    }

    /**
     * Whether the segments a1-a2 and b1-b2 cross or touch.
     */
    public static boolean intersectsLine(PointF a1, PointF a2, PointF b1, PointF b2) {
        double d1 = cross(b1, b2, a1);
        double d2 = cross(b1, b2, a2);
        double d3 = cross(a1, a2, b1);
        double d4 = cross(a1, a2, b2);
        // Opposite signs on both segments mean the segments cross properly, away from any
        // endpoint.
        if (d1 * d2 < 0 && d3 * d4 < 0) {
            return true;
        }
        // A zero cross product puts an endpoint on the other segment's line, and within checks it
        // lies inside that segment. Example: a (0,0)-(2,0) and b (1,0)-(1,5): d3 is 0 and b1 is
        // inside a, so the result is true. Collinear overlaps count too.
        return d1 == 0 && within(b1, b2, a1) || d2 == 0 && within(b1, b2, a2)
                || d3 == 0 && within(a1, a2, b1) || d4 == 0 && within(a1, a2, b2);
    }

    /** Sign tells on which side of p-q the point r lies */
    private static double cross(PointF p, PointF q, PointF r) {
        // The math is done in double, so the products of float coordinates lose less precision.
        return ((double) q.x - p.x) * ((double) r.y - p.y) - ((double) q.y - p.y) * ((double) r.x - p.x);
    }

    /** r, known to lie on the line p-q, lies between p and q */
    private static boolean within(PointF p, PointF q, PointF r) {
        return Math.min(p.x, q.x) <= r.x && r.x <= Math.max(p.x, q.x)
                && Math.min(p.y, q.y) <= r.y && r.y <= Math.max(p.y, q.y);
    }
}
