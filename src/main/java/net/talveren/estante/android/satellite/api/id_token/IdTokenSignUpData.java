/*
 * Sign-up payload, returning the assigned "uuid" alongside the inherited id token.
 */
package net.talveren.estante.android.satellite.api.id_token;

import com.google.gson.annotations.SerializedName;

public class IdTokenSignUpData extends BaseIdTokenData{
    @SerializedName("uuid") public String uuid;
}
