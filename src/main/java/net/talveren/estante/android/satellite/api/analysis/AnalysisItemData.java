/*
 * Holds one analytics log entry and builds the JSON object sent for it in the analytics log API
 * body. The action id, execution datetime and screen id are always written. A switch on the action
 * id then adds only the fields that action uses, so one class can carry content-view, banner,
 * external-app, long-tap and page-change events. The SerializedName annotations reuse the same key
 * constants, so Gson output and toJSONObject use the same key names.
 */
package net.talveren.estante.android.satellite.api.analysis;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisItemData {
    /**
     * These are the action ids that toJSONObject recognises; any other id gets only the three
     * common keys.
     */
    public static final int ACTION_ID_LAUNCH_APP = 1;
    public static final int ACTION_ID_VIEW_CONTENTS = 3;
    public static final int ACTION_ID_BANNER_CLICK = 5;
    public static final int ACTION_ID_LAUNCH_OTHER_APP = 8;
    public static final int ACTION_ID_LONG_TAPPED_PAGE = 10;
    public static final int ACTION_ID_PAGE_CHANGED = 12;

    private static final String ANALYSIS_ACTION_ID = "analysis_action_id";
    private static final String EXEC_DATETIME = "exec_datetime";
    private static final String SCREEN_ID = "screen_id";
    private static final String CONTENT_ID = "content_id";
    private static final String EPISODE_ID = "episode_id";
    private static final String PAGE_INDEX = "page";
    private static final String URL_SCHEME = "url_scheme";
    private static final String LONG_TAPPED_PAGE = "long_tapped_page";
    private static final String BANNER_ID = "banner_id";

    @SerializedName(ANALYSIS_ACTION_ID)
    public int analysis_action_id;

    @SerializedName(EXEC_DATETIME)
    public String exec_datetime;

    @SerializedName(SCREEN_ID)
    public String screen_id;

    @SerializedName(CONTENT_ID)
    public int content_id;

    @SerializedName(EPISODE_ID)
    public int episode_id;

    /**
     * With no annotation, Gson uses the field name, which is the same "page" string as PAGE_INDEX.
     */
    public int page;

    @SerializedName(URL_SCHEME)
    public String url_scheme;

    @SerializedName(LONG_TAPPED_PAGE)
    public String long_tapped_page;

    @SerializedName(BANNER_ID)
    public int banner_id;

    public int id;


    /**
     * 『アナリティクスログAPI』のリクエストbodyのparamsを作成して返す
     *
     * @return
     */
    public JSONObject toJSONObject() {
        // A put that throws is only logged, so the caller gets back the keys written before the
        // failure rather than an exception.
        JSONObject params = new JSONObject();

        try {
            params.put(ANALYSIS_ACTION_ID, analysis_action_id);
            params.put(EXEC_DATETIME, exec_datetime);

            params.put(SCREEN_ID, screen_id);

            // 解析アクションごとに送信する項目を切り替える
            switch (analysis_action_id) {
                case ACTION_ID_LAUNCH_APP:
                    /* なにもしない */
                    break;

                // Example: action 3 with content 7, episode 2 and page 5 yields the three common
                // keys plus content_id 7, episode_id 2 and page 5.
                case ACTION_ID_VIEW_CONTENTS:
                    params.put(CONTENT_ID, content_id);
                    params.put(EPISODE_ID, episode_id);
                    params.put(PAGE_INDEX, page);
                    break;

                case ACTION_ID_BANNER_CLICK:
                    params.put(BANNER_ID, banner_id);
                    break;

                case ACTION_ID_LAUNCH_OTHER_APP:
                    params.put(URL_SCHEME, url_scheme);
                    break;

                // A long tap sends long_tapped_page as a string in place of the numeric page
                // index.
                case ACTION_ID_LONG_TAPPED_PAGE:
                    params.put(CONTENT_ID, content_id);
                    params.put(EPISODE_ID, episode_id);
                    params.put(LONG_TAPPED_PAGE, long_tapped_page);
                    break;

                // These are the same three keys as a content view, so only analysis_action_id
                // tells the two events apart.
                case ACTION_ID_PAGE_CHANGED:
                    params.put(CONTENT_ID, content_id);
                    params.put(EPISODE_ID, episode_id);
                    params.put(PAGE_INDEX, page);
                    break;

                default:
                    // 他の解析ログは、本メソッドでは扱わない
                    break;
            }
        } catch (JSONException ex) {
            LogUtil.e(ex);
        }
        return params;
    }
}
