/*
 * Checked exception holding only a message, and optionally the cause passed to the second
 * constructor.
 */
package jp.welvimex.android.chogazo.viewer.exception;

/**
 * 想定外の例外
 *
 */
public class UnexpectedException extends Exception {
    public UnexpectedException(String message) {
        super(message);
    }

    public UnexpectedException(String message, Throwable e) {
        super(message, e);
    }
}
