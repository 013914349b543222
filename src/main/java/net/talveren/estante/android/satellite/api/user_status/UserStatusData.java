/*
 * Gson-mapped user status payload: integer main and next values, an integer array sub, and the
 * next delivery date as both a raw and a formatted string.
 */
package net.talveren.estante.android.satellite.api.user_status;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserStatusData implements Serializable{
    /**
     * Primitive ints stay 0 when their key is absent from the JSON.
     */
    @SerializedName("main")
    public int main;

    @SerializedName("sub")
    public int[] sub;

    @SerializedName("next")
    public int next;

    @SerializedName("next_delivery_date")
    public String next_delivery_date;

    @SerializedName("formatted_next_delivery_date")
    public String formatted_next_delivery_date;
}
