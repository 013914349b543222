/*
 * Opens a zip file on disk through a random-access file and serves entries by name from a map that
 * the subclass fills in setZipEntries during open. open must succeed before any reads. close sets
 * mZipFile to null; after that getInputStream and getFileContents return null, while getFileSize
 * and hasFile still answer from the map. Zip format errors become ContentsUnzipException, and
 * other I/O errors become ContentsOtherException.
 */
package jp.welvimex.android.chogazo.viewer.content;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipException;

import jp.welvimex.android.chogazo.viewer.exception.ContentsOtherException;
import jp.welvimex.android.chogazo.viewer.exception.ContentsUnzipException;
import jp.welvimex.android.chogazo.viewer.exception.DrmException;
import jp.welvimex.android.chogazo.viewer.exception.UnexpectedException;
import jp.welvimex.android.chogazo.viewer.util.LogUtil;
import jp.welvimex.android.zip.io.RafZipEntry;
import jp.welvimex.android.zip.io.RafZipFile;

/**
 * A content package in a zip file; subclasses register the entries that can be read.
 * Entries may be read from several threads at once.
 */
public abstract class AbstractZipReader implements ContentsReader {
    protected String mPath;
    protected RafZipFile mZipFile;
    /**
     * Filled during open and only read afterwards. A name missing from this map is treated as
     * absent even if the zip holds it.
     */
    protected Map<String, RafZipEntry> mZipEntries = new HashMap<String, RafZipEntry>();

    public AbstractZipReader() {
    }

    @Override
    public void open(Context context, String path, Serializable args)
            throws FileNotFoundException, ContentsOtherException, ContentsUnzipException, DrmException, UnexpectedException {
        File file = new File(path);
        // A file that is missing or cannot be read is reported as not found before any zip
        // parsing.
        if (!file.canRead()) {
            throw new FileNotFoundException(file.getPath() + " is not found");
        }
        mPath = path;
        try {
            mZipFile = new RafZipFile(new RandomAccessFile(file, "r"));
            // Runs after mZipFile is assigned, since subclasses read entries from it.
            setZipEntries();
        } catch (ZipException e) {
            throw new ContentsUnzipException("Unzip error", e);
        } catch (IOException e) {
            throw new ContentsOtherException("Zip file i/o error", e);
        }
    }

    /** Registers the readable entries of mZipFile in mZipEntries by name */
    protected abstract void setZipEntries();

    @Override
    public synchronized void close() {
        if (mZipFile != null) {
            try {
                mZipFile.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
            // Nulling the field marks the reader closed for isClosed and for readers, and makes a
            // second close do nothing.
            mZipFile = null;
        }
    }

    @Override
    public synchronized boolean isClosed() {
        return mZipFile == null;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    /** null if there is no such entry */
    @Override
    public InputStream getInputStream(String entryName) {
        RafZipEntry entry = mZipEntries.get(entryName);
        // The field is read once, so the null check and the call below see the same object even if
        // close runs meanwhile.
        RafZipFile zipFile = mZipFile;
        if (entry == null || zipFile == null) {
            return null;
        }
        try {
            return zipFile.getInputStream(entry);
        } catch (IOException e) {
            LogUtil.e(e);
            return null;
        }
    }

    /** null if there is no such entry or it can't be read */
    @Override
    public byte[] getFileContents(String entryName) {
        InputStream in = getInputStream(entryName);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads at most 8192 bytes at a time until read returns 0 or -1. For example, a
            // 20000-byte entry read in full chunks arrives as 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            LogUtil.e(e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
    }

    /** The uncompressed size, or -1 if there is no such entry */
    @Override
    public long getFileSize(String entryName) {
        RafZipEntry entry = mZipEntries.get(entryName);
        // The size comes from the entry's metadata; nothing is read or decompressed.
        return entry == null ? -1 : entry.getSize();
    }

    @Override
    public boolean hasFile(String entryName) {
        return mZipEntries.containsKey(entryName);
    }
}
