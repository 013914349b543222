/*
 * Extends BaseApiResponse with the contents status payload read from the JSON key data.
 */
package net.talveren.estante.android.satellite.api.user_status;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class UserContentsStatusResponse extends BaseApiResponse {
    @SerializedName("data")
    public UserContentsStatusData data;
}
