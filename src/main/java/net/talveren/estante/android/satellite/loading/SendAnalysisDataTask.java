/*
 * Uploads locally stored analysis records on a background thread and removes them from the local
 * table once the server accepts them. run first purges rows older than DATA_KEEP_DAYS, then reads
 * all remaining rows, copies at most MAX_PACKET of them into mTargetList and posts them as one
 * JSON body. mTargetList is the state shared between sending and the success callback:
 * deleteSentData deletes the id range spanned by its first and last entries. Errors are ignored,
 * so unsent rows stay in the table until they are sent or age out.
 */
package net.talveren.estante.android.satellite.loading;

import android.content.Context;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.analysis.AnalysisItemData;
import net.talveren.estante.android.satellite.api.analysis.AnalysisRequest;
import net.talveren.estante.android.satellite.api.analysis.AnalysisResponse;
import net.talveren.estante.android.satellite.api.analysis.AnalysisRootData;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.database.AnalysisTblOpenHelper;

import org.json.JSONObject;

public class SendAnalysisDataTask extends Thread implements
        Response.Listener<AnalysisResponse>, ApiErrorListener {

    /**
     * Upper bound on rows sent in one request; with 250 stored rows one run sends the first 100
     * and leaves the other 150 in the table.
     */
    protected static final int MAX_PACKET = 100;
    //データ保持期間
    public static final int DATA_KEEP_DAYS = 20;

    protected Context mContext;

    //送信対象リスト
    protected List<AnalysisItemData> mTargetList = new ArrayList<>();

    protected NormalApiCaller<AnalysisRequest, AnalysisResponse> mApiCaller;

    public SendAnalysisDataTask(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        sendAnalysisData();
    }

    protected void sendAnalysisData() {
        // A new helper is opened here, and deleteSentData opens its own, since the reply arrives
        // later in a callback.
        AnalysisTblOpenHelper helper = new AnalysisTblOpenHelper(mContext);

        //不要なデータを削除
        deleteOldData(helper);

        // Read after the purge, so expired rows are never sent.
        List<AnalysisItemData> dataList = helper.getAll();
        // An empty table ends the run with no request and so no callback.
        if (dataList.size() > 0) {
            //送信対象リストを作成
            createTargetList(dataList);

            callApi();
        }
    }

    @Override
    public void onResponse(AnalysisResponse response) {
        if (response.isSuccess()) {
            // Rows are deleted only on a successful reply; a rejected or failed request leaves
            // every row for a later attempt.
            deleteSentData();
        }
    }

    @Override
    public void onApiError(ApiErrorInfo error_info) {
        //無視
    }

    /**
     * 送信対象リスト作成
     *
     * @param list
     */
    protected void createTargetList(List<AnalysisItemData> list) {
        mTargetList.clear();

        // Items are taken from the front and removed from the caller's list, keeping getAll's
        // order; with 3 rows max is 3 and all three move, leaving the passed list empty.
        int max = Math.min(MAX_PACKET, list.size());
        for (int i = 0; i < max; i++) {
            mTargetList.add(list.get(0));
            list.remove(0);
        }
    }

    protected void callApi() {
        mApiCaller = new NormalApiCaller<>(mContext,
                AnalysisRequest.class, AnalysisResponse.class, this, this);
        AnalysisRootData reqData = new AnalysisRootData();
        // The request data refers to mTargetList itself, which deleteSentData reads again when the
        // reply arrives.
        reqData.data = mTargetList;
        JSONObject body = reqData.toJSONObject();
        mApiCaller.setBody(body);
        mApiCaller.execute(true);
    }

    protected void deleteSentData() {
        AnalysisTblOpenHelper helper = new AnalysisTblOpenHelper(mContext);
        // The range comes from the first and last entries of mTargetList in getAll's order; a
        // batch with ids 11 through 110 calls deleteRange(11, 110).
        int from_id = mTargetList.get(0).id;
        int to_id = mTargetList.get(mTargetList.size() - 1).id;
        helper.deleteRange(from_id, to_id);
    }

    /**
     * 不要なデータを削除
     * ・登録されてから20日間経過しているデータを削除
     *
     * @param helper
     */
    protected void deleteOldData(AnalysisTblOpenHelper helper) {
        Calendar cal = Calendar.getInstance();
        // Subtracting 20 from the day field moves the cutoff back 20 days at the same time of day,
        // rolling across month and year boundaries as Calendar.add does.
        cal.add(Calendar.DAY_OF_MONTH, -DATA_KEEP_DAYS);
        Date deleteDate = cal.getTime();
        helper.deleteOldData(deleteDate);
    }
}
