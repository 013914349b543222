/*
 * Lets ePub content be looked up whether or not the path begins with a slash: each lookup override
 * passes the path through StringUtil.trimHeadSlash and delegates to the parent reader.
 * setZipEntries fills mZipEntries from mZipFile, keyed by entry name and skipping directories, so
 * the lookups only ever see file entries.
 */
package jp.welvimex.android.chogazo.viewer.content.epub;

import java.io.InputStream;
import java.util.Enumeration;

import jp.welvimex.android.zip.io.RafZipEntry;
import jp.welvimex.android.chogazo.viewer.content.AbstractZipReader;
import jp.welvimex.android.chogazo.viewer.util.StringUtil;

/**
 * ePubに対応するzipファイルリーダー
 *
 */
public class EpubReader extends AbstractZipReader {

    /** コンストラクタ */
    public EpubReader() {
    }

    @Override
    public byte[] getFileContents(String path) {
        return super.getFileContents(StringUtil.trimHeadSlash(path));
    }

    @Override
    public long getFileSize(String path) {
        return super.getFileSize(StringUtil.trimHeadSlash(path));
    }

    @Override
    public InputStream getInputStream(String path) {
        return super.getInputStream(StringUtil.trimHeadSlash(path));
    }

    @Override
    public boolean hasFile(String path) {
        return super.hasFile(StringUtil.trimHeadSlash(path));
    }

    /** ディレクトリ以外のエントリを登録する */
    @Override
    protected void setZipEntries() {
        for (Enumeration<RafZipEntry> entries = mZipFile.getEntries(); entries.hasMoreElements();) {
            RafZipEntry entry = entries.nextElement();
            // Directory entries are dropped, so a directory name never becomes a key in
            // mZipEntries.
            if (!entry.isDirectory()) {
                mZipEntries.put(entry.getName(), entry);
            }
        }
    }
}
