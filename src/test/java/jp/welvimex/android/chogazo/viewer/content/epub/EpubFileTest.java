package jp.welvimex.android.chogazo.viewer.content.epub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.welvimex.android.chogazo.viewer.content.ClickableMap.HitTestResult;
import jp.welvimex.android.chogazo.viewer.content.ContentsReader;
import jp.welvimex.android.chogazo.viewer.content.NavListItem;
import jp.welvimex.android.chogazo.viewer.content.Page;
import jp.welvimex.android.chogazo.viewer.content.PageAccess;
import jp.welvimex.android.chogazo.viewer.content.PageLoadThread;
import jp.welvimex.android.chogazo.viewer.content.ViewerContents;
import jp.welvimex.android.chogazo.viewer.exception.ContentsUnzipException;
import jp.welvimex.android.chogazo.viewer.exception.DrmException;
import jp.welvimex.android.guardian.drm.DrmManager;
import jp.welvimex.android.guardian.drm.ebg.InvalidFormatException;

/**
 * A plain fixed-layout EPUB opened as the viewer opens it: reader and book created by the class
 * names ViewerContents carries, pages loaded in the background, links hit-tested.
 */
@RunWith(RobolectricTestRunner.class)
public class EpubFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File epub;
    private ContentsReader reader;

    @Before
    public void makeEpub() throws Exception {
        epub = writeEpub(folder.newFile("1.epub"));
    }

    /**
     * Writes the small fixed-layout rtl EPUB: 3 PNG pages (red, green, blue; 100x150), a nav toc
     * (Cover -> page 0, Chapter 1 -> page 1), links on pages 0 and 1. Shared with the viewer's tests.
     */
    public static File writeEpub(File epub) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub))) {
            put(zip, "mimetype", "application/epub+zip".getBytes(StandardCharsets.US_ASCII));
            put(zip, "META-INF/container.xml", xml("<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>"));
            put(zip, "OEBPS/content.opf", xml("<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">t1</dc:identifier>"
                    + "<dc:title>Test Comic</dc:title><dc:creator>Ann Author</dc:creator>"
                    + "<meta property=\"rendition:layout\">pre-paginated</meta></metadata><manifest>"
                    + "<item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>"
                    + "<item id=\"p1\" href=\"text/p1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"p2\" href=\"text/p2.xhtml\" media-type=\"application/xhtml+xml\" properties=\"svg\"/>"
                    + "<item id=\"p3\" href=\"image/p3.png\" media-type=\"image/png\"/>"
                    + "<item id=\"i1\" href=\"image/p1.png\" media-type=\"image/png\"/>"
                    + "<item id=\"i2\" href=\"image/p2.png\" media-type=\"image/png\"/></manifest>"
                    + "<spine page-progression-direction=\"rtl\"><itemref idref=\"p1\"/><itemref idref=\"p2\"/><itemref idref=\"p3\"/></spine></package>"));
            put(zip, "OEBPS/nav.xhtml", xml("<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><body>"
                    + "<nav epub:type=\"toc\"><ol><li><a href=\"text/p1.xhtml\">Cover</a></li>"
                    + "<li><a href=\"text/p2.xhtml#c1\"><span>Chapter 1</span></a></li></ol></nav>"
                    + "<nav epub:type=\"landmarks\"><ol><li><a href=\"image/p3.png\">End</a></li></ol></nav></body></html>"));
            // Image map areas in the img's 200x300 space over a 100x150 image
            put(zip, "OEBPS/text/p1.xhtml", xml("<html xmlns=\"http://www.w3.org/1999/xhtml\"><body>"
                    + "<img src=\"../image/p1.png\" width=\"200\" height=\"300\" usemap=\"#m\"/><map name=\"m\">"
                    + "<area shape=\"rect\" coords=\"100,0,200,100\" href=\"p2.xhtml\"/>"
                    + "<area shape=\"circle\" coords=\"50,250,40\" href=\"https://example.com/shop\"/></map></body></html>"));
            put(zip, "OEBPS/text/p2.xhtml", xml("<html xmlns=\"http://www.w3.org/1999/xhtml\"><body>"
                    + "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" viewBox=\"0 0 100 150\">"
                    + "<image width=\"100\" height=\"150\" xlink:href=\"../image/p2.png\"/>"
                    + "<a xlink:href=\"p1.xhtml#top\"><rect x=\"10\" y=\"10\" width=\"30\" height=\"20\"/></a>"
                    + "<a xlink:href=\"https://example.com/\"><circle cx=\"70\" cy=\"40\" r=\"10\"/></a>"
                    + "<a xlink:href=\"../image/p3.png\"><polygon points=\"10,100 60,100 60,110 20,110 20,140 10,140\"/></a>"
                    + "</svg></body></html>"));
            put(zip, "OEBPS/image/p1.png", png(Color.RED));
            put(zip, "OEBPS/image/p2.png", png(Color.GREEN));
            put(zip, "OEBPS/image/p3.png", png(Color.BLUE));
        }
        return epub;
    }

    /** Writes a .drm file that starts as a package does, which the stand-in engine refuses */
    public static File writeDrm(File drm) throws Exception {
        try (FileOutputStream out = new FileOutputStream(drm)) {
            out.write("RIFF....BeBG".getBytes(StandardCharsets.US_ASCII));
        }
        return drm;
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static byte[] xml(String text) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + text).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** As the viewer opens a ViewerContents: reader and book by class name */
    private EpubFile open(String path) throws Exception {
        return open(path, EpubReader.class);
    }

    private EpubFile open(String path, Class<?> readerClass) throws Exception {
        ViewerContents contents = new ViewerContents();
        contents.setPath(path);
        contents.setReaderClassName(readerClass.getName());
        contents.setBookClassName(EpubFile.class.getName());
        reader = (ContentsReader) Class.forName(contents.getReaderClassName()).newInstance();
        reader.open(RuntimeEnvironment.getApplication(), contents.getPath(), contents.getReaderOption());
        EpubFile book = (EpubFile) Class.forName(contents.getBookClassName()).newInstance();
        book.open(reader);
        return book;
    }

    @After
    public void closeReader() {
        if (reader != null) {
            reader.close();
        }
    }

    @Test
    public void readsTheBookAndItsPageImages() throws Exception {
        EpubFile book = open(epub.getPath());

        assertEquals("Test Comic", book.getTitle());
        assertEquals("Ann Author", book.getAuthor());
        assertTrue(book.isRtl());
        assertTrue(book.isFixedLayout());
        assertEquals(3, book.getSinglePageCount());
        List<NavListItem> toc = book.getNavList();
        assertEquals(2, toc.size());
        assertEquals("Cover", toc.get(0).getTitle());
        assertEquals(0, toc.get(0).getSinglePageIndex());
        assertEquals("Chapter 1", toc.get(1).getTitle());
        assertEquals(1, toc.get(1).getSinglePageIndex());

        Bitmap image = book.loadPageImage(1);
        assertEquals(100, image.getWidth());
        assertEquals(150, image.getHeight());
        assertEquals(Color.GREEN, image.getPixel(50, 75));
        assertEquals(Color.BLUE, book.loadPageImage(2).getPixel(0, 0));
    }

    @Test
    public void imageMapAreasAreHitInTheImagesCoordinates() throws Exception {
        EpubFile book = open(epub.getPath());

        HitTestResult rect = book.hitTest(0, 0.75f, 0.1f);
        assertEquals(1, book.getSinglePageIndex(rect.getJumpPageLocation()));
        assertEquals(Uri.parse("https://example.com/shop"), book.hitTest(0, 0.25f, 250f / 300).getExternalLink());
        assertNull(book.hitTest(0, 0.25f, 0.1f));
    }

    @Test
    public void spreadPagesLoadInTheBackgroundAndHitTheirSvgLinks() throws Exception {
        EpubFile book = open(epub.getPath());
        PageAccess access = new PageAccess(book);
        access.createPages(true, false);
        assertEquals(2, access.getPageCount());
        access.setViewSize(200, 150);
        final List<Page> loaded = Collections.synchronizedList(new ArrayList<Page>());
        access.startLoading(new PageLoadThread.PageLoadCompleteListener() {
            @Override
            public void onLoadComplete(Page page) {
                page.setDefaultAlign();
                page.setDefaultPosition();
                loaded.add(page);
            }
        });
        access.setCurrentPageIndex(1);
        Page page = access.getCurrentPage();
        for (int i = 0; i < 500 && !loaded.contains(page); i++) {
            Thread.sleep(10);
        }
        assertTrue(loaded.contains(page));
        assertArrayEquals(new int[] {1, 2}, page.getSinglePageIndexes());

        // Right to left: the later page on the left
        Bitmap screen = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(screen));
        assertEquals(Color.BLUE, screen.getPixel(50, 75));
        assertEquals(Color.GREEN, screen.getPixel(150, 75));

        assertEquals(0, book.getSinglePageIndex(page.hitTest(120, 20).getJumpPageLocation()));
        assertEquals(Uri.parse("https://example.com/"), page.hitTest(170, 40).getExternalLink());
        assertEquals(2, book.getSinglePageIndex(page.hitTest(115, 130).getJumpPageLocation()));
        assertNull(page.hitTest(140, 130));
        assertNull(page.hitTest(20, 20));

        assertFalse(page.isZoomed());
        page.zoom(2f, 120, 20);
        assertTrue(page.isZoomed());
        assertEquals(0, book.getSinglePageIndex(page.hitTest(120, 20).getJumpPageLocation()));
        assertNull(page.hitTest(115, 130));

        access.createPages(false, false);
        assertEquals(1, access.getCurrentSinglePageIndex());
        access.stopLoading();
    }

    @Test
    public void aFileThatIsNotAZipIsAnUnzipErrorAndAMissingOneIsNotFound() throws Exception {
        File text = folder.newFile("2.epub");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a zip file".getBytes(StandardCharsets.US_ASCII));
        }
        try {
            open(text.getPath());
            fail();
        } catch (ContentsUnzipException expected) {
        }
        try {
            open(new File(folder.getRoot(), "3.epub").getPath());
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void aDrmPackageIsRefusedByTheStandInEngine() throws Exception {
        DrmManager.init();
        File drm = writeDrm(folder.newFile("4.drm"));
        try {
            open(drm.getPath(), GuardianEpubReader.class);
            fail();
        } catch (DrmException expected) {
            assertTrue(expected.getCause() instanceof InvalidFormatException);
        }
    }
}
