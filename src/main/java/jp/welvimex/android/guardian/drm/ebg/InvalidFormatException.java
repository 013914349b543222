/*
 * Checked, message-only exception for EBG packages that fail structural checks.
 */
package jp.welvimex.android.guardian.drm.ebg;

/**
 * EBGコンテンツが規格通りでない場合に投げられる例外です。
 */
public class InvalidFormatException extends Exception {
    public InvalidFormatException(String message) {
        super(message);
    }
}
