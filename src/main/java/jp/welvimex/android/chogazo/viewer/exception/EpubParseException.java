/*
 * Parse failure specific to EPUB files, catchable either directly or as a ContentsParseException.
 */
package jp.welvimex.android.chogazo.viewer.exception;

/**
 * EPUBファイルのパースの例外
 * 
 */
public class EpubParseException extends ContentsParseException {

    public EpubParseException(String message) {
        super(message);
    }

    public EpubParseException(String message, Throwable e) {
        super(message, e);
    }
}
