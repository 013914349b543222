/*
 * Checked exception that carries a Reason, so callers can tell license failures apart; License
 * throws BROKEN, SIGNATURE_MISSING, INVALID_VERSION, DATETIME_START and DATETIME_END.
 */
package jp.welvimex.android.guardian.drm.ebg;

/**
 * ライセンスが検証できない場合や、ライセンスが正当でない場合に発生する例外です。
 */
public class LicenseException extends Exception {
    /**
     * Set by both constructors; it holds null if a caller passes null.
     */
    private Reason reason;

    /**
     * 不正なライセンスが検出された理由を表す値です。
     */
    public enum Reason {
        /**
         * JSON構造が不正でパースに失敗した場合など
         */
        BROKEN,
        /**
         * 署名がないライセンスが検出された場合など
         */
        SIGNATURE_MISSING,
        /**
         * 署名の検証に失敗した場合など
         */
        SIGNATURE_INVALID,
        /**
         * バージョンが不正な場合など
         */
        INVALID_VERSION,
        /**
         * 利用開始日時が未来の場合など
         */
        DATETIME_START,
        /**
         * 利用終了日時が過去の場合など
         */
        DATETIME_END,
        /**
         * デバイスIDが一致しない場合など
         */
        DEVICE_ID,
    }

    public LicenseException(Reason reason, String message) {
        super(message);
        this.reason = reason;
    }

    public LicenseException(Reason reason, String message, Throwable tr) {
        // Keeps the underlying throwable as the cause, alongside the reason.
        super(message, tr);
        this.reason = reason;
    }

    /**
     * 例外の理由を返します。
     */
    public Reason getReason() {
        return reason;
    }
}
