/*
 * Keeps what one user's entry in a package's "KEY " chunk carries: a URL, a user id and an
 * encrypted key, with the key array returned as stored.
 */
package jp.welvimex.android.guardian.drm.ebg;

/**
 * EBGパッケージの"KEY "チャンクが持つユーザー毎の情報
 */
public class KeyInfo {
    private final String url;
    private final String userId;
    private final byte[] encryptedKey;

    public KeyInfo(String url, String userId, byte[] encryptedKey) {
        this.url = url;
        this.userId = userId;
        this.encryptedKey = encryptedKey;
    }

    /**
     * 暗号化されたデータの復号鍵
     */
    public byte[] getEncryptedKey() {
        return encryptedKey;
    }
}
