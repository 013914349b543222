package jp.welvimex.android.chogazo.viewer.content;

import java.io.Serializable;

/**
 * What the viewer opens: the content's path, the ContentsReader and book classes that read it
 * (by class name) and the option handed to ContentsReader.open.
 */
public class ViewerContents implements Serializable {
    /**
     * Bump if the fields change incompatibly with already serialized instances.
     */
    private static final long serialVersionUID = 1L;

    private String path;
    private String readerClassName;
    private String bookClassName;
    /**
     * Held as Serializable so the whole object stays serializable.
     */
    private Serializable readerOption;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getReaderClassName() {
        return readerClassName;
    }

    public void setReaderClassName(String readerClassName) {
        this.readerClassName = readerClassName;
    }

    public String getBookClassName() {
        return bookClassName;
    }

    public void setBookClassName(String bookClassName) {
        this.bookClassName = bookClassName;
    }

    public Serializable getReaderOption() {
        return readerOption;
    }

    public void setReaderOption(Serializable readerOption) {
        this.readerOption = readerOption;
    }
}
