/*
 * Response for token renewal, with the new token under "data".
 */
package net.talveren.estante.android.satellite.api.id_token;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class IdTokenRenewResponse extends BaseApiResponse{
    @SerializedName("data")         public IdTokenRenewData data;
}
