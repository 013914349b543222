/*
 * Adapts an EbgPackage's data stream to the java.io.RandomAccessFile interface. Reads, position,
 * length and seeks all go to the package's Data, so encrypted content needs its key set first. The
 * superclass opens the package file read-only, but none of these overrides read through it. write
 * and setLength do nothing, and close closes both the file and the package.
 */
package jp.welvimex.android.guardian.drm.ebg;

import java.io.FileNotFoundException;
import java.io.IOException;

import jp.welvimex.android.guardian.drm.DrmContent.Chunk;

/**
 * EBGパッケージのデータを読み出す、読み取り専用の RandomAccessFile です。
 */
public class RandomAccessFile extends java.io.RandomAccessFile {
    private final EbgPackage ebgPackage;

    public RandomAccessFile(EbgPackage ebgPackage) throws FileNotFoundException {
        super(ebgPackage.getFilepath(), "r");
        this.ebgPackage = ebgPackage;
    }

    @Override
    public void close() throws IOException {
        // The superclass file closes first, then the package's DrmContent.
        super.close();
        ebgPackage.close();
    }

    @Override
    public long getFilePointer() {
        return ebgPackage.getData().tell();
    }

    @Override
    public long length() {
        return ebgPackage.getData().getSize();
    }

    @Override
    public int read() {
        return ebgPackage.getData().read();
    }

    @Override
    public int read(byte[] buffer) {
        return ebgPackage.getData().read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        return ebgPackage.getData().read(buffer, offset, count);
    }

    @Override
    public void seek(long pos) {
        ebgPackage.getData().seek(pos, Chunk.SEEK_SET);
    }

    @Override
    public void setLength(long newLength) {
    }

    @Override
    public int skipBytes(int count) {
        if (count > 0) {
            long currentOffset = ebgPackage.getData().tell();
            long size = ebgPackage.getData().getSize();
            // Clamps the skip to the bytes left; for example, size 100, position 90 and count 20
            // give 10 and a seek to 100.
            int skipped = (int) (count + currentOffset > size ? size - currentOffset : count);
            seek(currentOffset + skipped);
            return skipped;
        }
        // A count of zero or less skips nothing.
        return 0;
    }

    @Override
    public void write(int oneByte) {
    }

    @Override
    public void write(byte[] buffer) {
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
    }
}
