/*
 * Checked exception for DRM handling failures, holding a message and optionally the triggering
 * throwable.
 */
package jp.welvimex.android.chogazo.viewer.exception;

/**
 * DRMの例外処理
 * 
 */

public class DrmException extends Exception {

    public DrmException(final String message) {
        super(message);
    }

    public DrmException(final String message, final Throwable th) {
        super(message, th);
    }
}
