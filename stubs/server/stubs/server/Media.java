/*
 * Builds in memory the bytes the server hands out. png paints a whole image in one palette colour,
 * chosen by the index's absolute value modulo the eight colours. epub zips a three-page book whose
 * pages each show one such 600x800 image, coloured from the id plus the page number. The mimetype
 * entry is written first and stored uncompressed, with its size and CRC set before it is put, as
 * the EPUB container format requires.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Replacement API server: the files it serves, made in code. Images are plain PNGs of one colour;
 * an episode file is a small fixed-layout EPUB (right-to-left, one image per page, with a toc).
 */
final class Media {
    private static final Color[] COLORS = {
            new Color(0x3F51B5), new Color(0xE91E63), new Color(0x009688), new Color(0xFF9800),
            new Color(0x795548), new Color(0x607D8B), new Color(0x8BC34A), new Color(0x9C27B0)
    };
    static final int PAGES = 3;

    static byte[] png(int width, int height, int colorIndex) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(COLORS[Math.abs(colorIndex) % COLORS.length]);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] epub(int id, String title, String creator) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mimetype);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>");
            StringBuilder manifest = new StringBuilder("<item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>");
            StringBuilder spine = new StringBuilder();
            for (int p = 1; p <= PAGES; p++) {
                manifest.append("<item id=\"p").append(p).append("\" href=\"p").append(p).append(".xhtml\" media-type=\"application/xhtml+xml\"/>")
                        .append("<item id=\"i").append(p).append("\" href=\"i").append(p).append(".png\" media-type=\"image/png\"/>");
                spine.append("<itemref idref=\"p").append(p).append("\"/>");
                put(zip, "OEBPS/p" + p + ".xhtml", xhtml(title, "<img src=\"i" + p + ".png\" alt=\"\"/>"));
                zip.putNextEntry(new ZipEntry("OEBPS/i" + p + ".png"));
                zip.write(png(600, 800, id + p));
            }
            put(zip, "OEBPS/nav.xhtml", xhtml(title, "<nav epub:type=\"toc\"><ol><li><a href=\"p1.xhtml\">" + title + "</a></li></ol></nav>"));
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"uid\""
                    + " prefix=\"rendition: http://www.idpf.org/vocab/rendition/#\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<dc:identifier id=\"uid\">urn:stub:episode:" + id + "</dc:identifier>"
                    + "<dc:title>" + title + "</dc:title><dc:creator>" + creator + "</dc:creator><dc:language>ja</dc:language>"
                    + "<meta property=\"dcterms:modified\">2024-01-01T00:00:00Z</meta>"
                    + "<meta property=\"rendition:layout\">pre-paginated</meta></metadata>"
                    + "<manifest>" + manifest + "</manifest>"
                    + "<spine page-progression-direction=\"rtl\">" + spine + "</spine></package>");
        }
        return bytes.toByteArray();
    }

    private static String xhtml(String title, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\""
                + " xmlns:epub=\"http://www.idpf.org/2007/ops\"><head><title>" + title + "</title>"
                + "<meta name=\"viewport\" content=\"width=600, height=800\"/></head><body>" + body + "</body></html>";
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
