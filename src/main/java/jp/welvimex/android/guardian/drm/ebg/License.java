/*
 * Parses a license JSON response into validity dates, a cache deadline and an encrypted key. Each
 * structural problem throws LicenseException with its own Reason. verify checks a given time
 * against the start and end dates, and isCacheable checks it against the cache deadline. An absent
 * date means no limit.
 */
package jp.welvimex.android.guardian.drm.ebg;

import java.util.Date;

import jp.welvimex.android.guardian.drm.DrmUtil;
import jp.welvimex.android.guardian.drm.ebg.LicenseException.Reason;
import jp.welvimex.android.guardian.util.HexUtil;
import jp.welvimex.android.guardian.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class License {
    private static final String TAG = License.class.getSimpleName();

    /**
     * Each stays null when the JSON has no matching field.
     */
    private Date startDate, endDate, cacheUntil;
    private byte[] encryptedKey;

    public License(String response) throws LicenseException {
        // A LicenseException thrown inside this block passes through unchanged, because the catch
        // only takes JSONException.
        try {
            // The expected shape is a data object holding version 1, optional datetime_start,
            // datetime_end and cache_until, and a required key, with a top-level signature string
            // beside it.
            JSONObject root = new JSONObject(response);
            if (!root.has("data")) {
                throw new LicenseException(Reason.BROKEN, "License does not have 'data'");
            }

            // ライセンス期間を取得する
            JSONObject data = root.getJSONObject("data");
            // A missing version and any version other than 1 give the same INVALID_VERSION
            // failure.
            if (!data.has("version") || data.getInt("version") != 1) {
                throw new LicenseException(Reason.INVALID_VERSION, "License version is invalid");
            }
            if (data.has("datetime_start")) {
                startDate = DrmUtil.parseDate(data.getString("datetime_start"));
            }
            if (data.has("datetime_end")) {
                endDate = DrmUtil.parseDate(data.getString("datetime_end"));
            }

            // キャッシュ期限を取得する
            if (data.has("cache_until")) {
                cacheUntil = DrmUtil.parseDate(data.getString("cache_until"));
            }

            // 暗号鍵を取得する
            if (!data.has("key")) {
                throw new LicenseException(Reason.BROKEN, "License does not have 'key'");
            }
            // The key's hex text becomes bytes and stays encrypted; getEncryptedKey returns this
            // array.
            encryptedKey = HexUtil.hex2bin(data.getString("key"));

            // 署名を取得する
            if (!root.has("signature")) {
                throw new LicenseException(Reason.SIGNATURE_MISSING, "License does not have 'signature'");
            }
            String signature = root.getString("signature");
            String content = data.toString();
            LogUtil.v(TAG, "Verify signature of " + content + ". signature=" + signature);
        } catch (JSONException e) {
            LogUtil.v(TAG, "License json=" + response);
            // Any JSONException, including a field of the wrong type such as a non-numeric
            // version, becomes BROKEN, and the original exception is not attached as the cause.
            throw new LicenseException(Reason.BROKEN, "License JSON Parse error");
        }
    }

    /**
     * ライセンスに含まれている、暗号化された暗号鍵を返します。
     */
    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    /**
     * ライセンスがキャッシュ可能かを判定します。
     */
    public boolean isCacheable(Date now) {
        // キャッシュ期限がない場合は常にキャッシュ可能とみなす
        if (cacheUntil == null) {
            return true;
        }

        // The check is strict: when cacheUntil equals now, the license is not cacheable.
        return cacheUntil.compareTo(now) > 0;
    }

    /**
     * このライセンスが正しいものであるかを判定します。
     * この判定は以下の2つの項目で行われます。
     * - 開始日時<br>
     * - 終了日時<br>
     * @param deviceId 端末ID (現在は使われていません)
     */
    public boolean verify(Date now, String deviceId) throws LicenseException {
        // 有効開始日時を検証する
        if (startDate != null) {
            // A start equal to now is accepted; only a start later than now fails.
            if (startDate.compareTo(now) > 0) {
                throw new LicenseException(
                        Reason.DATETIME_START, "Start=" + startDate + ", Now=" + now);
            }
        }

        // 有効終了日時を検証する
        if (endDate != null) {
            // An end equal to now still passes, and one millisecond after the end throws
            // DATETIME_END.
            if (endDate.compareTo(now) < 0) {
                throw new LicenseException(Reason.DATETIME_END, "End=" + endDate + ", Now=" + now);
            }
        }

        // A failure is reported only by exception, so any call that returns gives true.
        return true;
    }
}
