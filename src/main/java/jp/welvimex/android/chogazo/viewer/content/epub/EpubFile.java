/*
 * Reads an EPUB of image pages and answers the viewer's questions about it. open follows
 * container.xml to the package document, whose metadata, manifest and spine fill four parallel
 * per-page lists (document path, image path, links, link coordinate size), so index i means the
 * same single page in each. Each spine document that is not itself an image is then scanned for
 * its first image, its size and its links, and the nav document's table of contents goes into
 * mNavList. Afterwards the getters read those lists, loadPageImage decodes through the same
 * reader, and hitTest scales 0..1 points into the link coordinates, filling a missing size from
 * the image's bounds the first time it is needed.
 */
package jp.welvimex.android.chogazo.viewer.content.epub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import jp.welvimex.android.chogazo.viewer.adapter.NavInfo;
import jp.welvimex.android.chogazo.viewer.content.ClickableMap;
import jp.welvimex.android.chogazo.viewer.content.ContentsReader;
import jp.welvimex.android.chogazo.viewer.content.NavListItem;
import jp.welvimex.android.chogazo.viewer.exception.EpubParseException;
import jp.welvimex.android.chogazo.viewer.exception.LoadImageException;
import jp.welvimex.android.chogazo.viewer.util.LogUtil;

/**
 * An EPUB book of image pages, read through a ContentsReader.
 * Each spine item is one single page: an image, or an XHTML/SVG document showing one image
 * whose links (SVG &lt;a&gt; around rect/circle/polygon, or image map areas) become the page's
 * ClickableMap.
 */
public class EpubFile {
    /**
     * The standard EPUB location that names the package document; every parse starts here.
     */
    private static final String CONTAINER_PATH = "META-INF/container.xml";

    /**
     * Set by open and used later by newParser, loadPageImage and hitTest, so open must run before
     * any of them.
     */
    private ContentsReader mReader;
    private String mTitle;
    private String mAuthor;
    private boolean mRtl;
    private boolean mFixedLayout;
    /** Spine documents, one a single page */
    private final List<String> mPagePaths = new ArrayList<String>();
    /** The image each single page shows (null if none) */
    private final List<String> mImagePaths = new ArrayList<String>();
    /** The page's links (null if none), in the coordinates of mPageSizes */
    private final List<ClickableMap> mClickableMaps = new ArrayList<ClickableMap>();
    /** Size of the link coordinate space: viewBox or image size as the page gives it */
    private final List<PointF> mPageSizes = new ArrayList<PointF>();
    private final List<NavListItem> mNavList = new ArrayList<NavListItem>();

    /**
     * Builds an empty book; nothing is read until open is called with a reader.
     */
    public EpubFile() {
    }

    /**
     * Reads the book's structure: container, package document, page documents and navigation.
     */
    public void open(ContentsReader reader) throws EpubParseException {
        mReader = reader;
        try {
            // Only the first rootfile counts: the loop stops as soon as one full-path is found.
            XmlPullParser container = newParser(CONTAINER_PATH);
            String opfPath = null;
            while (opfPath == null && container.next() != XmlPullParser.END_DOCUMENT) {
                if (isStartTag(container, "rootfile")) {
                    opfPath = attr(container, "full-path");
                }
            }
            if (opfPath == null) {
                throw new EpubParseException("No rootfile in " + CONTAINER_PATH);
            }
            String navPath = parsePackage(opfPath);
            for (int i = 0; i < mPagePaths.size(); i++) {
                parsePage(i);
            }
            if (navPath != null) {
                parseNav(navPath);
            }
        } catch (XmlPullParserException | IOException | IllegalArgumentException e) {
            throw new EpubParseException("EPUB parse error", e);
        }
    }

    /** Reads metadata, manifest and spine; returns the navigation document's path, or null */
    private String parsePackage(String opfPath) throws XmlPullParserException, IOException, EpubParseException {
        // Manifest hrefs are relative to the package document's folder; for "OEBPS/content.opf"
        // that is "OEBPS/", and for "content.opf" the empty prefix.
        String dir = dirOf(opfPath);
        XmlPullParser p = newParser(opfPath);
        // Maps each manifest id to {resolved path, media-type}; a repeated id keeps the later
        // item.
        Map<String, String[]> items = new HashMap<String, String[]>();
        List<String> spine = new ArrayList<String>();
        String navPath = null;
        while (p.next() != XmlPullParser.END_DOCUMENT) {
            if (p.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = localName(p.getName());
            // Only the first title and the first creator are kept; later ones are skipped because
            // the field is already set.
            if ("title".equals(name) && mTitle == null) {
                mTitle = p.nextText().trim();
            } else if ("creator".equals(name) && mAuthor == null) {
                mAuthor = p.nextText().trim();
            } else if ("meta".equals(name) && "rendition:layout".equals(attr(p, "property"))) {
                mFixedLayout = "pre-paginated".equals(p.nextText().trim());
            } else if ("item".equals(name)) {
                String path = resolve(dir, attr(p, "href"));
                items.put(attr(p, "id"), new String[] {path, attr(p, "media-type")});
                String properties = attr(p, "properties");
                // properties is a space-separated token list, so "nav scripted" still marks the
                // navigation document.
                if (properties != null && Arrays.asList(properties.split("\\s+")).contains("nav")) {
                    navPath = path;
                }
            } else if ("spine".equals(name)) {
                mRtl = "rtl".equals(attr(p, "page-progression-direction"));
            } else if ("itemref".equals(name)) {
                spine.add(attr(p, "idref"));
            }
        }
        // The spine's itemref order is the page order; each entry appends to all four lists
        // together, which keeps them the same length.
        for (String idref : spine) {
            String[] item = items.get(idref);
            if (item == null) {
                throw new EpubParseException("Spine item not in manifest: " + idref);
            }
            mPagePaths.add(item[0]);
            // An image item is its own page image and needs no page document parse; parsePage
            // returns early for it.
            boolean image = item[1] != null && item[1].startsWith("image/");
            mImagePaths.add(image ? item[0] : null);
            mClickableMaps.add(null);
            mPageSizes.add(null);
        }
        return navPath;
    }

    /** Finds the image and the links of one page document */
    private void parsePage(int index) throws XmlPullParserException, IOException, EpubParseException {
        String path = mPagePaths.get(index);
        // A page whose spine item is already an image has no document to scan.
        if (mImagePaths.get(index) != null) {
            return;
        }
        String dir = dirOf(path);
        XmlPullParser p = newParser(path);
        ClickableMap map = new ClickableMap();
        ClickableMap.Anchor anchor = null;
        int anchorDepth = 0;
        int anchors = 0;
        while (p.next() != XmlPullParser.END_DOCUMENT) {
            String name = localName(p.getName());
            // XmlPullParser gives an end tag the same depth as its start tag, so this fires
            // exactly when the open <a> closes; an anchor with no shapes inside is dropped.
            if (p.getEventType() == XmlPullParser.END_TAG && anchor != null && p.getDepth() == anchorDepth) {
                if (anchor.size() > 0) {
                    map.addAnchor(anchor);
                    anchors++;
                }
                anchor = null;
            }
            if (p.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // The first svg with a viewBox sets the link space; "0 0 1200 1600" splits into four
            // numbers and gives a size of 1200 x 1600.
            if ("svg".equals(name) && attr(p, "viewBox") != null && mPageSizes.get(index) == null) {
                String[] box = attr(p, "viewBox").trim().split("[\\s,]+");
                mPageSizes.set(index, new PointF(Float.parseFloat(box[2]), Float.parseFloat(box[3])));
            } else if (("img".equals(name) || "image".equals(name)) && mImagePaths.get(index) == null) {
                mImagePaths.set(index, resolve(dir, attr(p, "img".equals(name) ? "src" : "href")));
                // The img's own width and height are used only when no size was set earlier, so
                // whichever size comes first in the document wins.
                if (mPageSizes.get(index) == null && attr(p, "width") != null && attr(p, "height") != null) {
                    mPageSizes.set(index, new PointF(Float.parseFloat(attr(p, "width")), Float.parseFloat(attr(p, "height"))));
                }
            } else if ("a".equals(name) && attr(p, "href") != null) {
                // Shapes that follow are added to this anchor until its end tag at anchorDepth
                // closes it.
                anchor = newAnchor(path, attr(p, "href"));
                anchorDepth = p.getDepth();
            } else if ("rect".equals(name) && anchor != null) {
                // The arguments go in x, y, height, width order, the same order the image map rect
                // below uses.
                anchor.addRect(attr(p, "x"), attr(p, "y"), attr(p, "height"), attr(p, "width"));
            } else if ("circle".equals(name) && anchor != null) {
                anchor.addCircle(attr(p, "cx"), attr(p, "cy"), attr(p, "r"));
            } else if ("polygon".equals(name) && anchor != null) {
                anchor.addPolygon(attr(p, "points"));
            } else if ("area".equals(name) && attr(p, "href") != null) {
                ClickableMap.Anchor area = newAnchor(path, attr(p, "href"));
                // String.valueOf turns a missing shape into "null", which falls through to the
                // rectangle case.
                String shape = String.valueOf(attr(p, "shape")).toLowerCase();
                String coords = attr(p, "coords");
                if (shape.startsWith("poly")) {
                    area.addPolygon(coords);
                } else {
                    // Image map coords are comma separated, with any spaces around the commas
                    // removed.
                    String[] c = coords.trim().split("\\s*,\\s*");
                    if (shape.startsWith("circ")) {
                        area.addCircle(c[0], c[1], c[2]);
                    } else {
                        float x = Float.parseFloat(c[0]);
                        float y = Float.parseFloat(c[1]);
                        // A rect area gives x1,y1,x2,y2; for "10,20,110,70" this passes x 10, y
                        // 20, height 70-20=50, width 110-10=100.
                        area.addRect(x, y, Float.parseFloat(c[3]) - y, Float.parseFloat(c[2]) - x);
                    }
                }
                // An area is a complete link by itself, so it is added at once instead of waiting
                // for an end tag.
                map.addAnchor(area);
                anchors++;
            }
        }
        // Pages without any link keep null, which hitTest reads as "nothing clickable".
        if (anchors > 0) {
            mClickableMaps.set(index, map);
        }
    }

    /** Reads the table of contents (the nav of epub:type "toc") */
    private void parseNav(String navPath) throws XmlPullParserException, IOException, EpubParseException {
        String dir = dirOf(navPath);
        XmlPullParser p = newParser(navPath);
        // Stays 0 until the toc nav starts; it then holds that nav's depth, so its own end tag can
        // be recognised.
        int tocDepth = 0;
        String href = null;
        StringBuilder title = new StringBuilder();
        while (p.next() != XmlPullParser.END_DOCUMENT) {
            int event = p.getEventType();
            String name = localName(p.getName());
            if (event == XmlPullParser.START_TAG && "nav".equals(name) && tocDepth == 0) {
                // attr matches by local name, so this reads epub:type; its tokens must include
                // "toc", which skips page-list and landmarks navs.
                String type = attr(p, "type");
                if (type != null && Arrays.asList(type.split("\\s+")).contains("toc")) {
                    tocDepth = p.getDepth();
                }
            } else if (tocDepth == 0) {
                // Everything outside the toc nav is ignored.
                continue;
            } else if (event == XmlPullParser.START_TAG && "a".equals(name)) {
                href = attr(p, "href");
                title.setLength(0);
            } else if (event == XmlPullParser.TEXT && href != null) {
                // Text events are collected for the whole link, so text split by nested elements
                // such as span is joined.
                title.append(p.getText());
            } else if (event == XmlPullParser.END_TAG && "a".equals(name) && href != null) {
                // The href is relative to the nav document; entries that don't lead to a spine
                // document (page -1) are left out of the list.
                int page = getSinglePageIndex(resolve(dir, href));
                if (page >= 0) {
                    mNavList.add(new NavInfo(title.toString().trim(), page));
                }
                href = null;
            } else if (event == XmlPullParser.END_TAG && p.getDepth() == tocDepth) {
                return;
            }
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAuthor() {
        return mAuthor;
    }

    /** page-progression-direction is rtl: pages turn right to left */
    public boolean isRtl() {
        return mRtl;
    }

    /** rendition:layout is pre-paginated */
    public boolean isFixedLayout() {
        return mFixedLayout;
    }

    public int getSinglePageCount() {
        return mPagePaths.size();
    }

    /** The table of contents; empty if the book has none */
    public List<NavListItem> getNavList() {
        return mNavList;
    }

    /**
     * The single page of a document path in the book (as a link's jump page location gives it),
     * or -1. A "#fragment" is ignored.
     */
    public int getSinglePageIndex(String path) {
        // For "OEBPS/p2.xhtml#top" the part before '#' is looked up, giving that document's spine
        // index.
        int hash = path.indexOf('#');
        return mPagePaths.indexOf(hash < 0 ? path : path.substring(0, hash));
    }

    /**
     * Decodes the image of a single page.
     */
    public Bitmap loadPageImage(int index) throws LoadImageException {
        String path = mImagePaths.get(index);
        // A page with no image found, or a path the reader can't open, both end in the exception
        // below.
        InputStream in = path == null ? null : mReader.getInputStream(path);
        if (in == null) {
            throw new LoadImageException("No image for page " + index + ": " + path);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // BitmapFactory.decodeStream returns null rather than throwing when the data is not a
            // decodable image.
            if (bitmap == null) {
                throw new LoadImageException("Can't decode " + path);
            }
            return bitmap;
        } finally {
            // The stream is closed whether decoding succeeds or throws.
            close(in);
        }
    }

    /**
     * The link at a point of a single page, or null.
     * @param x from 0 (left edge of the page image) to 1 (right edge)
     * @param y from 0 (top) to 1 (bottom)
     */
    public ClickableMap.HitTestResult hitTest(int index, float x, float y) {
        ClickableMap map = mClickableMaps.get(index);
        if (map == null) {
            return null;
        }
        PointF size = mPageSizes.get(index);
        if (size == null) {
            // The page gives no size: its links are in the image's pixels
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = mReader.getInputStream(mImagePaths.get(index));
            BitmapFactory.decodeStream(in, null, options);
            close(in);
            size = new PointF(options.outWidth, options.outHeight);
            // The size is cached, so later hit tests on this page skip the decode.
            mPageSizes.set(index, size);
        }
        // Scales the relative point into link coordinates: x 0.5, y 0.25 on a 1200 x 1600 page
        // becomes (600, 400).
        return map.hitTest(new PointF(x * size.x, y * size.y));
    }

    private XmlPullParser newParser(String path) throws XmlPullParserException, EpubParseException {
        // The whole file is read into memory first; a missing file is reported by path instead of
        // failing in the parser.
        byte[] contents = mReader.getFileContents(path);
        if (contents == null) {
            throw new EpubParseException(path + " is not found");
        }
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take it from the XML declaration or the byte order mark.
        parser.setInput(new ByteArrayInputStream(contents), null);
        return parser;
    }

    private static boolean isStartTag(XmlPullParser p, String name) throws XmlPullParserException {
        return p.getEventType() == XmlPullParser.START_TAG && name.equals(localName(p.getName()));
    }

    /** An attribute by its local name, whatever its prefix (href, xlink:href, epub:type) */
    private static String attr(XmlPullParser p, String name) {
        // The first attribute in document order with that local name wins.
        for (int i = 0; i < p.getAttributeCount(); i++) {
            if (name.equals(localName(p.getAttributeName(i)))) {
                return p.getAttributeValue(i);
            }
        }
        return null;
    }

    private static String localName(String name) {
        // "dc:title" gives "title"; with no colon indexOf returns -1 and the whole name is kept.
        return name == null ? null : name.substring(name.indexOf(':') + 1);
    }

    /** An external link has a scheme; any other leads to a page of the book */
    private ClickableMap.Anchor newAnchor(String docPath, String href) {
        // A scheme is a letter, then letters, digits, '+', '.' or '-', then ':'; such links leave
        // the book as a Uri.
        if (href.matches("[A-Za-z][A-Za-z0-9+.-]*:.*")) {
            return new ClickableMap.Anchor(Uri.parse(href));
        }
        // A bare "#fragment" points into the page's own document; other hrefs are resolved against
        // its folder.
        String target = href.startsWith("#") ? docPath : resolve(dirOf(docPath), href);
        return new ClickableMap.Anchor(target);
    }

    private static String dirOf(String path) {
        // Keeps the trailing slash so a relative href can be appended directly; a path with no
        // slash gives the empty prefix.
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /** A path relative to dir as a zip entry name (".." and "." resolved, %-escapes decoded) */
    private static String resolve(String dir, String href) {
        LinkedList<String> parts = new LinkedList<String>();
        // A leading "/" makes the href start at the zip root instead of dir; empty and "."
        // segments are dropped.
        for (String part : (href.startsWith("/") ? href : dir + href).split("/")) {
            if ("..".equals(part)) {
                // A ".." above the root is ignored rather than failing: "OEBPS/text/" with
                // "../images/p%201.jpg" gives "OEBPS/images/p 1.jpg".
                if (!parts.isEmpty()) {
                    parts.removeLast();
                }
            } else if (part.length() > 0 && !".".equals(part)) {
                parts.add(Uri.decode(part));
            }
        }
        return TextUtils.join("/", parts);
    }

    private static void close(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            // A failed close is only logged, so it can't hide the caller's result or its
            // exception.
            LogUtil.e(e);
        }
    }
}
