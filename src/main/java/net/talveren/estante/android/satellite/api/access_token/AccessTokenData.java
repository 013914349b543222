/*
 * Gson holder for the access_token string in an access-token reply.
 */
package net.talveren.estante.android.satellite.api.access_token;

import com.google.gson.annotations.SerializedName;

public class AccessTokenData {
    /** アクセストークン */
    @SerializedName("access_token") public String access_token;
}
