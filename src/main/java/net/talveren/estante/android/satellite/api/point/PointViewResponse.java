/*
 * Reply to the point view request; Gson fills data from the JSON key with the same name.
 */
package net.talveren.estante.android.satellite.api.point;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class PointViewResponse extends BaseApiResponse {
    public PointViewData data;    
}
