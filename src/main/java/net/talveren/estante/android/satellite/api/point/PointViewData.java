/*
 * Holds a points count; with no annotation, Gson matches the JSON key points by the field name.
 */
package net.talveren.estante.android.satellite.api.point;

public class PointViewData {
	public int points;
}
