package net.talveren.estante.android.satellite.api.favorite;

import java.util.Map;

/**
 * お気に入り送信用
 *
 */
public class FavoriteItemData{
    public String datetime; //!< date time string
    public int episode_id; //!< episode id
    public int page_index; //!< page index
    public int x_value; //!< x value on origin image size
    public int y_value; //!< y value on origin image size
    public int origin_width; //!< width of episode page image
    public int origin_height; //!< height of episode page image

    public static final String PARAM_EPISODE_ID = "episode_id";
    public static final String PARAM_PAGE_INDEX = "page_index";
    public static final String PARAM_X_VALUE = "x_value";
    public static final String PARAM_Y_VALUE = "y_value";
    public static final String PARAM_DATETIME = "datetime";
    public static final String PARAM_WIDTH = "origin_width";
    public static final String PARAM_HEIGHT = "origin_height";

    /**
     * Writes all seven fields into params as strings, replacing any existing values under the same
     * keys. Ints are sent in decimal, so page_index 3 becomes "3".
     */
    public void setParams(Map<String, String> params) {
        // Fails fast instead of throwing a NullPointerException from the first put.
        if(params == null) throw new IllegalArgumentException("params is null!");
        params.put(PARAM_EPISODE_ID, Integer.toString(episode_id));
        params.put(PARAM_PAGE_INDEX, Integer.toString(page_index));
        params.put(PARAM_X_VALUE, Integer.toString(x_value));
        params.put(PARAM_Y_VALUE, Integer.toString(y_value));
        // datetime goes in as is and may be null.
        params.put(PARAM_DATETIME, datetime);
        params.put(PARAM_WIDTH, Integer.toString(origin_width));
        params.put(PARAM_HEIGHT, Integer.toString(origin_height));
    }
}
