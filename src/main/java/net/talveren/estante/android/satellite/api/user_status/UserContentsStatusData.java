/*
 * Gson-mapped payload of the user contents status response: three JSON arrays of integers and one
 * array of strings.
 */
package net.talveren.estante.android.satellite.api.user_status;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserContentsStatusData implements Serializable {
    @SerializedName("purchased_contents")
    public List<Integer> purchased_contents;

    @SerializedName("read_episodes")
    public List<Integer> read_episodes;

    /**
     * The JSON key is the singular read_episode_limit; only the Java field name is plural.
     */
    @SerializedName("read_episode_limit")
    public List<String> read_episodes_limit;

    @SerializedName("recommend_sections")
    public List<Integer> recommend_sections;
}
