/*
 * Collects the fields of an inquiry form and writes them into a request parameter map. The
 * constructor fills the app version and device info from VersionUtil and DeviceUtil. The longer
 * constructor adds the user-entered fields. setParams then copies everything under the PARAM_*
 * keys into a map the caller supplies.
 */
package net.talveren.estante.android.satellite.api.contact_us;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import net.talveren.estante.android.satellite.util.DeviceUtil;
import net.talveren.estante.android.satellite.util.VersionUtil;

/**
 * お問い合わせAPIのリクエストパラメータを保持するクラス
 *
 */
public class ContactUsData {

    /** パラメータ名 氏名 */
    public static final String PARAM_SHIMEI = "shimei";

    /** パラメータ名 返信先メールアドレス */
    public static final String PARAM_EMAIL_REPLY_TO = "email_reply_to";

    /** パラメータ名 エラーコード */
    public static final String PARAM_ERROR_CODE = "error_code";

    /** パラメータ名 お問い合わせ内容 */
    public static final String PARAM_INQUIRY_DETAILS = "inquiry_details";

    /** パラメータ名 アプリのバージョン */
    public static final String PARAM_APP_VERSION = "app_version";

    /** パラメータ名 デバイス */
    public static final String PARAM_DEVICE_INFO = "device_info";

    /**
     * お名前
     */
    private String shimei;

    /**
     * 返信先アドレス
     */
    private String email_reply_to;

    /**
     * エラーコード
     */
    private String error_code;

    /**
     * お問い合わせ内容
     */
    private String inquiry_details;

    /**
     * アプリのバージョン
     */
    private String app_version;

    /**
     * デバイス
     */
    private String device_info;

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public ContactUsData(Context context) {
        app_version = VersionUtil.getVersionString(context);
        device_info = DeviceUtil.getDeviceInfo();
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param shimei お名前
     * @param email_reply_to 返信先アドレス
     * @param error_code エラーコード
     * @param inquiry_details お問い合わせ内容
     */
    public ContactUsData(Context context, String shimei, String email_reply_to,
                           String error_code, String inquiry_details) {
        // Runs the one-argument constructor first, so app_version and device_info are set before
        // the user fields.
        this(context);
        this.shimei = shimei;
        this.email_reply_to = email_reply_to;
        this.error_code = error_code;
        this.inquiry_details = inquiry_details;
    }

    /**
     * リクエストのパラメータをセットする
     * @param params リクエストパラメータ
     */
    public void setParams(Map<String, String> params) {
        // A null map is rejected with IllegalArgumentException before any put is attempted.
        if (params == null) {
            throw new IllegalArgumentException("params is null!");
        }

        // Fields never set, as after the one-argument constructor, are put as null values.
        params.put(PARAM_SHIMEI, shimei);
        params.put(PARAM_EMAIL_REPLY_TO, email_reply_to);
        // TextUtils.isEmpty is true for both null and "", so in either case error_code is left out
        // of the map rather than sent empty.
        if (!TextUtils.isEmpty(error_code)) {
            params.put(PARAM_ERROR_CODE, error_code);
        }
        params.put(PARAM_INQUIRY_DETAILS, inquiry_details);
        params.put(PARAM_APP_VERSION, app_version);
        params.put(PARAM_DEVICE_INFO, device_info);
    }
}
