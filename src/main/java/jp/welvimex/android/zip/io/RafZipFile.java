package jp.welvimex.android.zip.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.SeekableByteChannel;
import java.util.Enumeration;
import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * A zip file read through a {@link RandomAccessFile}.
 * Only seek, read and length of the file are used, so a subclass that serves other bytes
 * through those three (such as a decrypting one) is read as it presents itself.
 * Reads from several threads are safe: each seek and read pair runs under one lock.
 */
public class RafZipFile {
    private final ZipFile zipFile;

    /**
     * @throws ZipException the file is not a zip file
     */
    public RafZipFile(RandomAccessFile raf) throws IOException {
        RafChannel channel = new RafChannel(raf);
        try {
            // ZipFile reads the central directory here, through size, position and read of the
            // channel.
            zipFile = new ZipFile(channel);
        } catch (IOException e) {
            // On failure this also closes the caller's RandomAccessFile. On success it stays open
            // until close().
            channel.close();
            // The library wraps "not a zip archive" in a plain IOException
            if (e.getCause() instanceof ZipException) {
                throw (ZipException) e.getCause();
            }
            throw e;
        }
    }

    public Enumeration<RafZipEntry> getEntries() {
        // Each pass makes new wrappers, so the same entry is never the same RafZipEntry object
        // twice.
        final Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
        return new Enumeration<RafZipEntry>() {
            @Override
            public boolean hasMoreElements() {
                return entries.hasMoreElements();
            }

            @Override
            public RafZipEntry nextElement() {
                return new RafZipEntry(entries.nextElement());
            }
        };
    }

    public InputStream getInputStream(RafZipEntry entry) throws IOException {
        return zipFile.getInputStream(entry.entry);
    }

    /** Closes the zip and the RandomAccessFile under it */
    public void close() throws IOException {
        zipFile.close();
    }

    /**
     * The RandomAccessFile as a channel. A read that returns 0 or less is the end of the file.
     */
    private static final class RafChannel implements SeekableByteChannel {
        private final RandomAccessFile raf;
        /**
         * The channel keeps its own read position, separate from the file pointer. Every read
         * seeks to it first, so a seek elsewhere between reads does not move this channel.
         */
        private long position;
        private boolean open = true;

        RafChannel(RandomAccessFile raf) {
            this.raf = raf;
        }

        @Override
        public synchronized int read(ByteBuffer dst) throws IOException {
            if (!open) {
                throw new ClosedChannelException();
            }
            int len = dst.remaining();
            if (len == 0) {
                return 0;
            }
            // A heap buffer is filled in place at its array offset. Any other buffer is filled
            // through a temporary array and put().
            byte[] buf = dst.hasArray() ? dst.array() : new byte[len];
            int off = dst.hasArray() ? dst.arrayOffset() + dst.position() : 0;
            raf.seek(position);
            int n = raf.read(buf, off, len);
            // Reading at or past the file length gives end of file (-1). len is above 0 here.
            if (n <= 0) {
                return -1;
            }
            if (dst.hasArray()) {
                dst.position(dst.position() + n);
            } else {
                dst.put(buf, 0, n);
            }
            position += n;
            return n;
        }

        @Override
        public synchronized long position() {
            return position;
        }

        @Override
        public synchronized SeekableByteChannel position(long newPosition) {
            // Any value is stored as given. A position past the end only makes the next read
            // return -1.
            position = newPosition;
            return this;
        }

        @Override
        public synchronized long size() throws IOException {
            // The length is read on each call, so it follows the current file length.
            return raf.length();
        }

        @Override
        public int write(ByteBuffer src) {
            throw new NonWritableChannelException();
        }

        @Override
        public SeekableByteChannel truncate(long size) {
            throw new NonWritableChannelException();
        }

        @Override
        public synchronized boolean isOpen() {
            return open;
        }

        @Override
        public synchronized void close() throws IOException {
            // A second close does nothing, and a read after close throws ClosedChannelException.
            if (open) {
                open = false;
                raf.close();
            }
        }
    }
}
