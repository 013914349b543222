/*
 * Wraps a container file that native code opens and parses, and exposes its format type, its form
 * type and its chunk array. open passes the path to nativeOpen and returns the object that call
 * yields. Each Chunk reads, seeks, reports its position and computes a digest through its own
 * native methods, and can take a key for decrypting reads and sizes. close releases the native
 * side only once: mOpened starts true and is cleared after the first call.
 */
package jp.welvimex.android.guardian.drm;

import jp.welvimex.android.guardian.util.HexUtil;

public class DrmContent {
    /**
     * Private and empty, so instances come only from nativeOpen.
     */
    private DrmContent() {}

    private native void nativeClose();

    private static native DrmContent nativeOpen(String path);

    /**
     * Returns nativeOpen's result as is; nothing here checks it for null or failure.
     */
    public static DrmContent open(String path) {
        return nativeOpen(path);
    }

    /**
     * The mOpened guard makes repeated close calls harmless, since nativeClose runs at most once
     * per object.
     */
    public void close() {
        if (mOpened) {
            nativeClose();
            mOpened = false;
        }
    }

    /**
     * Returns the stored array itself, so any change a caller makes to it is seen by every other
     * user of this content.
     */
    public Chunk[] getChunks() {
        return chunks;
    }

    public String getFormType() {
        return form_type;
    }

    public String getFormatType() {
        return format_type;
    }

    private String format_type; // RIFFなど
    private long stream_pointer;
    private String form_type; // BeBGなど
    private Chunk[] chunks;
    private boolean mOpened = true;

    public static class Chunk {
        private native byte[] nativeGetDigest();

        private native void nativeSeek(long offset, int origin);

        private native int nativeRead(byte[] buff, int size, int n);

        private native int nativeReadWithDecrypt(byte[] buff, int size, int n, byte[] key);

        private native long nativeGetSizeWithDecrypt(byte[] key);

        private native long nativeTell();

        /**
         * These origin codes go unchanged to nativeSeek; RandomAccessFile.seek passes SEEK_SET for
         * absolute positioning.
         */
        public static final int SEEK_CUR = 1;
        public static final int SEEK_END = 2;
        public static final int SEEK_SET = 0;

        private String type; // ckIDに対応
        private long size; // ckSizeに対応
        private long stream_pointer;
        private int index;

        public byte[] getDigest() {
            return nativeGetDigest();
        }

        public String getHexDigest() {
            return HexUtil.bin2hex(getDigest());
        }

        public long getSize() {
            return size;
        }

        public long getSizeWithDecrypt(byte[] key) {
            return nativeGetSizeWithDecrypt(key);
        }

        public String getType() {
            return type;
        }

        public int read(byte[] buff, int offset, int length) {
            // offset and length reach nativeRead in the positions its parameters call size and n.
            return nativeRead(buff, offset, length);
        }

        public int read(byte[] buff, int offset, int length, byte[] key) {
            return nativeReadWithDecrypt(buff, offset, length, key);
        }

        public void seek(long offset, int origin) {
            nativeSeek(offset, origin);
        }

        public long tell() {
            return nativeTell();
        }

        @Override
        public String toString() {
            // Calls native getDigest on every call and keeps only the first 10 hex characters;
            // substring throws if the hex string is shorter than that.
            StringBuffer sb = new StringBuffer();
            sb.append("type: " + type + "\n");
            sb.append("size: " + size + "\n");
            String digest = getHexDigest();
            sb.append("sha256: " + digest.substring(0, 10));
            return sb.toString();
        }
    }
}
