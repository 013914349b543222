/*
 * Sends a POST to the point add address, taken from a string resource, and delivers the reply as a
 * PointAddResponse.
 */
package net.talveren.estante.android.satellite.api.point;

import android.content.Context;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class PointAddRequest extends  NormalApiRequest<PointAddResponse> {
	
	/**
	 * Action codes 1 to 8, each distinct; the constructor below puts none of them into the
	 * request, so whichever code applies has to be added elsewhere.
	 */
	public static final int ACTION_FIRST_START_ON_DAY = 1;
	public static final int ACTION_PURCHASE_JUMP = 2;
	public static final int ACTION_VIEW_VIDEO_ADS = 3;
	public static final int ACTION_JUMPPLUS_ID = 4;
	public static final int ACTION_FIRST_START_ON_WEEK = 5;
	public static final int ACTION_FIRST_START_ON_APP = 6;
	public static final int ACTION_VIEW_REWARD_ADS = 7;
	public static final int ACTION_REGISTER_FEEL_GOOD = 8;
		
    public PointAddRequest(Context context, Response.Listener lister,
			Response.ErrorListener errorListener) {
		super(context, Method.POST, getApiURL(context, R.string.url_api_point_add) , lister, errorListener, PointAddResponse.class);
	}
}
