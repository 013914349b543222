/*
 * Checked exception for book content failures outside parsing and unzipping, carrying a message
 * and optional cause.
 */
package jp.welvimex.android.chogazo.viewer.exception;

/**
 * 書籍のその他の例外処理
 * 
 */
public class ContentsOtherException extends Exception {

    public ContentsOtherException(String message) {
        super(message);
    }

    public ContentsOtherException(String message, Throwable e) {
        super(message, e);
    }
}
