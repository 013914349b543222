/*
 * One notice entry: its id, datetime string, title and the URI to open.
 */
package net.talveren.estante.android.satellite.api.notice;

import com.google.gson.annotations.SerializedName;

public class NoticeData {
    @SerializedName("notice_id") public int    notice_id;
    @SerializedName("datetime")  public String datetime;
    @SerializedName("title")     public String title;
    @SerializedName("notice_uri")public String notice_uri;
}
