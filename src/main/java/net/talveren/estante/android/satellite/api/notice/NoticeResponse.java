/*
 * Notice list response. Gson leaves data null when the "data" key is absent, so callers should
 * check it before iterating.
 */
package net.talveren.estante.android.satellite.api.notice;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class NoticeResponse extends BaseApiResponse{
    @SerializedName( "data")    public ArrayList<NoticeData> data;
}
