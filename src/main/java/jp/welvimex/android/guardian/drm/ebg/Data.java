/*
 * Presents one container chunk as an InputStream. The encrypted flag, fixed at creation, decides
 * on each call whether reads and size go through the keyed path. For an encrypted chunk, setKey
 * must come before any read or getSize, or those throw IllegalStateException. setKey itself throws
 * on a chunk that is not encrypted.
 */
package jp.welvimex.android.guardian.drm.ebg;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import jp.welvimex.android.guardian.drm.DrmContent;

/**
 * EBG dataチャンクを開き、アクセスできるようにするクラスです。
 */
public class Data extends InputStream {
    private final DrmContent.Chunk chunk;
    private final String mimeType;
    private final boolean encrypted;

    private byte[] key;
    /**
     * -1 means the size is not computed yet; getSize replaces it on the first successful call.
     */
    private long size = -1;

    private Data(DrmContent.Chunk chunk, String mimeType, boolean encrypted) {
        this.chunk = chunk;
        this.mimeType = mimeType;
        this.encrypted = encrypted;
    }

    /**
     * A null chunk gives null, so a package without a thumbnail chunk gets no Data object for it.
     */
    public static Data create(DrmContent.Chunk chunk, String mimeType, boolean encrypted) {
        if (chunk == null) {
            return null;
        }
        return new Data(chunk, mimeType, encrypted);
    }

    /**
     * すべて読み込み、バイト配列を返します。
     */
    public byte[] getBytes() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads 1024-byte blocks from the current position until a read returns 0 or less, so
        // bytes consumed earlier are left out.
        while (true) {
            int num = read(buffer, 0, 1024);
            if (num <= 0) {
                break;
            }
            stream.write(buffer, 0, num);
        }
        return stream.toByteArray();
    }

    /**
     * このデータのMIMEタイプを返します。
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * このデータのサイズを返します。
     */
    public long getSize() {
        // After the first computation the cached value is returned, even if a different key is set
        // later.
        if (size < 0) {
            if (encrypted) {
                if (key == null) {
                    throw new IllegalStateException("This chunk is encrypted, but no key given.");
                }
                size = chunk.getSizeWithDecrypt(key);
            } else {
                size = chunk.getSize();
            }
        }
        return size;
    }

    @Override
    public int read() {
        byte[] bytes = new byte[1];
        // A zero-count read means end of stream. The byte is masked with 0xFF so the result runs
        // from 0 to 255; for example, byte -1 becomes 255.
        if (read(bytes, 0, 1) == 0) {
            return -1;
        }
        return bytes[0] & 0xFF;
    }

    @Override
    public int read(byte[] b) {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) {
        int num;
        if (encrypted) {
            if (key == null) {
                throw new IllegalStateException("This chunk is encrypted, but no key given.");
            }
            num = chunk.read(b, off, len, key);
        } else {
            num = chunk.read(b, off, len);
        }
        return num;
    }

    /**
     * ファイルの復号に必要な鍵を指定します。
     */
    public void setKey(byte[] key) {
        if (!encrypted) {
            throw new IllegalStateException("Key is given, but this chunk is not encrypted.");
        }
        this.key = key;
    }

    public void seek(long pos, int mode) {
        chunk.seek(pos, mode);
    }

    public long tell() {
        return chunk.tell();
    }
}
