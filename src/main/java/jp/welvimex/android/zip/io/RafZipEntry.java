package jp.welvimex.android.zip.io;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

/**
 * One entry of a {@link RafZipFile}.
 */
public class RafZipEntry {
    /** The library's own entry, which RafZipFile needs to open the entry's data */
    final ZipArchiveEntry entry;

    /**
     * Package-private, so entries come only from RafZipFile.getEntries.
     */
    RafZipEntry(ZipArchiveEntry entry) {
        this.entry = entry;
    }

    public String getName() {
        return entry.getName();
    }

    public boolean isDirectory() {
        return entry.isDirectory();
    }

    /** Uncompressed size, or -1 if unknown */
    public long getSize() {
        return entry.getSize();
    }
}
