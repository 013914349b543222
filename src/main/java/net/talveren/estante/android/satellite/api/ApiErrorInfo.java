package net.talveren.estante.android.satellite.api;

/**
 * Carries a failure code from the ERROR_* constants and, for server errors, the raw result_cd
 * string.
 */
public class ApiErrorInfo {
    // リクエストタスクが途中で中断された場合や、ネットワーク周りのエラー
    //
    // 内容例：
    // TimeoutError,
    // CancelError,
    // ConnectError,
    // NoConnectionError, etc...
    //
    // Note: As for the above subclasses of NetworkError, get detail error information from generated log.
    public static final int ERROR_NETWORK = -1;

    // UUID発行のリクエストタスクが途中で中断された、またはエラーの場合
    public static final int ERROR_UUID = -2;

    // リクエストタスクの途中でパースエラー等、想定外のエラーが発生した場合のエラー
    //
    // Note: Get detail error information from generated log.
    public static final int ERROR_API_RESULT = -3;

    // Server returned error
    public static final int ERROR_SERVER = -4;

    // エラーコード.
    public int resultCode;

    // サーバー側で返却されたエラーコード.
    public String resultCodeFromApi;
}
