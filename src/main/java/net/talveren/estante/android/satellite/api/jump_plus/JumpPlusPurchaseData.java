/*
 * Purchase status for one content item, given by its "content_data_id" and whether it was
 * purchased.
 */
package net.talveren.estante.android.satellite.api.jump_plus;

import com.google.gson.annotations.SerializedName;

public class JumpPlusPurchaseData {
    @SerializedName("content_data_id") public String content_data_id;
    @SerializedName("purchased")       public boolean purchased;
}
