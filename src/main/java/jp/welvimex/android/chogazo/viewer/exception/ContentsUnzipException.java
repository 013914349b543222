/*
 * Checked exception raised when book content cannot be extracted, with an optional underlying
 * cause.
 */
package jp.welvimex.android.chogazo.viewer.exception;

/**
 * 書籍の展開の例外処理
 * 
 */
public class ContentsUnzipException extends Exception {

    public ContentsUnzipException(String message) {
        super(message);
    }

    public ContentsUnzipException(String message, Throwable e) {
        super(message, e);
    }
}
