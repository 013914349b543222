/*
 * Checked exception for image loading failures, holding a message and an optional cause.
 */
package jp.welvimex.android.chogazo.viewer.exception;

/**
 * 画像読み込みの例外
 * 
 */
public class LoadImageException extends Exception {

    public LoadImageException(String message) {
        super(message);
    }

    public LoadImageException(String message, Throwable e) {
        super(message, e);
    }
}
