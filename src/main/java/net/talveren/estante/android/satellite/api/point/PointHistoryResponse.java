/*
 * Reply to the history request; data is a list with one PointHistoryData per dated group.
 */
package net.talveren.estante.android.satellite.api.point;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class PointHistoryResponse extends BaseApiResponse {
    @SerializedName("data")
    public List<PointHistoryData> data;
}
