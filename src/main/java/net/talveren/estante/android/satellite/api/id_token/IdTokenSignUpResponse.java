/*
 * Response for sign-up, with the token and uuid under "data".
 */
package net.talveren.estante.android.satellite.api.id_token;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class IdTokenSignUpResponse extends BaseApiResponse{
    @SerializedName("data")     public IdTokenSignUpData data;
}
