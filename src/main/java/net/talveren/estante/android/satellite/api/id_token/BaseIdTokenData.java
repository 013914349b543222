/*
 * Shared shape for token payloads: the "id_token" string from the server.
 */
package net.talveren.estante.android.satellite.api.id_token;

import com.google.gson.annotations.SerializedName;

public class BaseIdTokenData {
    @SerializedName("id_token") public String id_token;
}
