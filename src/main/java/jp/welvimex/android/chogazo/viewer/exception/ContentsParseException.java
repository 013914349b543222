/*
 * Checked exception for failures while parsing book content; subclasses such as EpubParseException
 * narrow it by format.
 */
package jp.welvimex.android.chogazo.viewer.exception;

/**
 * 書籍のパースの例外処理
 * 
 */
public class ContentsParseException extends Exception {

    public ContentsParseException(String message) {
        super(message);
    }

    public ContentsParseException(String message, Throwable e) {
        super(message, e);
    }
}
