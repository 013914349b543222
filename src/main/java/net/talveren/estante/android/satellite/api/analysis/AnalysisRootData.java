/*
 * Wraps a list of analytics entries and builds the request body as a single "data" array, whose
 * elements come from AnalysisItemData.toJSONObject in list order.
 */
package net.talveren.estante.android.satellite.api.analysis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.talveren.estante.android.satellite.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * アナリティクスログAPIのリクエストで使用する
 *
 */
public class AnalysisRootData {
    private static final String DATA = "data";

    @SerializedName(DATA)
    public List<AnalysisItemData> data;

    /**
     * 『アナリティクスログAPI』のリクエストbodyのparamsを作成して返す
     *
     * @return リクエストのbody
     */
    public JSONObject toJSONObject() {
        JSONObject params = new JSONObject();
        JSONArray array = new JSONArray();
        // data must be non-null before this runs; an empty list still yields an object whose
        // "data" is an empty array.
        for (AnalysisItemData item : data) {
            array.put(item.toJSONObject());
        }

        // A failed put is only logged, and the empty object is returned.
        try {
            params.put(DATA, array);
        } catch (JSONException ex) {
            LogUtil.e(ex);
        }
        return params;
    }
}
