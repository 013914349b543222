/*
 * Purchase check response, whose "data" holds the purchase state.
 */
package net.talveren.estante.android.satellite.api.jump_plus;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class JumpPlusPurchaseResponse extends BaseApiResponse {
    @SerializedName("data")     public JumpPlusPurchaseData data;
}
