package jp.welvimex.android.zip.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The zip reader must see a RandomAccessFile only through seek, read and length, as the DRM
 * package's decrypting RandomAccessFile presents its data (short reads, 0 at the end).
 */
public class RafZipFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Serves the file's bytes XOR 0x5A, a few at a time, and 0 at the end; the raw file (channel, fd) is scrambled */
    private static class ScramblingFile extends RandomAccessFile {
        ScramblingFile(File file) throws IOException {
            super(file, "r");
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, Math.min(len, 37));
            for (int i = 0; i < n; i++) {
                b[off + i] ^= 0x5A;
            }
            return Math.max(n, 0);
        }

        @Override
        public int read() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getFilePointer() {
            throw new UnsupportedOperationException();
        }
    }

    private File scrambled(byte[] data) throws IOException {
        File file = folder.newFile();
        for (int i = 0; i < data.length; i++) {
            data[i] ^= 0x5A;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void readsStoredAndDeflatedEntriesThroughSeekAndReadOnly() throws Exception {
        byte[] big = new byte[20000];
        new Random(1).nextBytes(big);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("OEBPS/"));
            zip.putNextEntry(new ZipEntry("OEBPS/a.bin"));
            zip.write(big);
            zip.putNextEntry(new ZipEntry("b.txt"));
            zip.write("hello hello hello hello".getBytes("UTF-8"));
        }

        RafZipFile zipFile = new RafZipFile(new ScramblingFile(scrambled(zipped.toByteArray())));
        Map<String, RafZipEntry> entries = new HashMap<String, RafZipEntry>();
        for (Enumeration<RafZipEntry> e = zipFile.getEntries(); e.hasMoreElements();) {
            RafZipEntry entry = e.nextElement();
            entries.put(entry.getName(), entry);
        }
        assertEquals(3, entries.size());
        assertEquals(true, entries.get("OEBPS/").isDirectory());
        assertEquals(20000, entries.get("OEBPS/a.bin").getSize());
        assertArrayEquals(big, readAll(zipFile.getInputStream(entries.get("OEBPS/a.bin"))));
        assertEquals("hello hello hello hello", new String(readAll(zipFile.getInputStream(entries.get("b.txt"))), "UTF-8"));
        zipFile.close();
    }

    @Test
    public void aFileThatIsNotAZipIsAZipException() throws Exception {
        try {
            new RafZipFile(new ScramblingFile(scrambled("this is no zip archive at all".getBytes("UTF-8"))));
            fail();
        } catch (ZipException expected) {
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1000];
        for (int n; (n = in.read(buf)) != -1;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
