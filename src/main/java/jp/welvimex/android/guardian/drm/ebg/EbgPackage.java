/*
 * Opens a RIFF container through DrmContent and sorts its chunks by four-character type. META
 * becomes a metadata map and KEY a KeyInfo. data and THUM become Data streams whose MIME types
 * come from that metadata, and an optional LCNS becomes a License. When a public key is given,
 * every SIGN entry is checked against the digest of the chunk it names. The data stream counts as
 * encrypted and needs setDataKey before it can be read. close releases the shared DrmContent, and
 * structural failures raise InvalidFormatException.
 */
package jp.welvimex.android.guardian.drm.ebg;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.util.HashMap;

import jp.welvimex.android.guardian.drm.DrmContent;
import jp.welvimex.android.guardian.drm.DrmContent.Chunk;
import jp.welvimex.android.guardian.util.HexUtil;
import jp.welvimex.android.guardian.util.LogUtil;
import jp.welvimex.android.guardian.util.Rsa;

import org.xmlpull.v1.XmlPullParser;

/**
 * EBGコンテンツを扱うユーティリティです。
 * ライセンス検証やデコードの処理が含まれます。<br>
 * 使い終わったら {@code close} を呼んでください。
 */
public class EbgPackage {
    /**
     * Kept so RandomAccessFile can open the same path for its superclass.
     */
    private final String filepath;
    private final DrmContent content;
    /**
     * Maps element name to text. The getters cast the values to String and return null for absent
     * optional keys such as author.
     */
    private final HashMap metadata;
    private final KeyInfo keyInfo;
    /**
     * thumbnail is null when the file has no THUM chunk.
     */
    private final Data data, thumbnail;
    private final License license;

    /**
     * コンストラクタ
     * @param filepath EBGファイルの完全パス
     * @param publicKey 署名の検証に使う公開鍵。nullの場合は検証しません。
     */
    private EbgPackage(String filepath, PublicKey publicKey) throws InvalidFormatException, LicenseException {
        this.filepath = filepath;
        content = DrmContent.open(filepath);
        Chunk metaChunk = null; // メタ情報のチャンク　タグは"META"
        Chunk imageChunk = null; // サムネイル画像のチャンク　タグは"THUM"
        Chunk dataChunk = null; // コンテンツ本体のチャンク　タグは"data"
        Chunk keyChunk = null; // ユーザー固有情報のチャンク　タグは"KEY "
        Chunk licenseChunk = null; // ライセンス情報_チャンク　タグは"LCNS"
        Chunk signatureChunk = null; // デジタル署名チャンク　タグは"SIGN"
        // If a type appears more than once, the last chunk of that type wins, since each match
        // overwrites the variable; unknown types are ignored.
        for (Chunk chunk : content.getChunks()) {
            String type = chunk.getType();
            if ("META".equals(type)) {
                metaChunk = chunk;
            } else if ("THUM".equals(type)) {
                imageChunk = chunk;
            } else if ("data".equals(type)) {
                dataChunk = chunk;
            } else if ("KEY ".equals(type)) {
                keyChunk = chunk;
            } else if ("LCNS".equals(type)) {
                licenseChunk = chunk;
            } else if ("SIGN".equals(type)) {
                signatureChunk = chunk;
            }
        }

        // THUM and LCNS are optional. SIGN is required even when publicKey is null and signatures
        // are never checked.
        if (metaChunk == null || dataChunk == null || keyChunk == null || signatureChunk == null) {
            throw new InvalidFormatException("Some required chunks are missing");
        }

        // メタ情報を取得する
        metadata = parseMetadata(metaChunk);

        // データ情報、キー情報を取得する
        this.keyInfo = parseKeyInfo(keyChunk);
        // parseKeyInfo returns null both for parse errors and for a missing key element.
        if (keyInfo == null) {
            throw new InvalidFormatException("KEY chunk is broken");
        }
        // Runs after parseMetadata because getDataType and getThumbnailType read the metadata map.
        this.data = Data.create(dataChunk, getDataType(), true);
        this.thumbnail = Data.create(imageChunk, getThumbnailType(), false);

        // オフラインライセンスを取得する
        // オフラインライセンスが存在しない場合はnullが入る
        if (licenseChunk != null) {
            // Reads the whole LCNS chunk as text; a malformed license ends construction with
            // LicenseException.
            this.license = new License(readChunkAsString(licenseChunk));
        } else {
            license = null;
        }

        // 署名を検証する
        if (publicKey != null) {
            Chunk[] chunks = content.getChunks();
            // Every verification failure, including an unparsable SIGN chunk, ends here as
            // InvalidFormatException.
            if (!verifySignatures(chunks, publicKey)) {
                throw new InvalidFormatException("Invalid signature");
            }
        }
    }

    /**
     * Collects signature elements at any depth into a map from their chunk attribute to their
     * text; for example, a signature element with chunk="data" and text ab12 maps data to ab12. A
     * repeated attribute keeps its last value. Any parser exception returns null, not a partial
     * map.
     */
    private static HashMap parseSignatures(String xml) {
        final String tag = "EbgPackage";
        HashMap signatures = new HashMap();
        XmlPullParser xpp = Xml.newPullParser();
        try {
            xpp.setInput(new StringReader(xml));
            // Starting from START_DOCUMENT makes the loop call next before it inspects the first
            // real event.
            int event = XmlPullParser.START_DOCUMENT;
            String key = null;
            String value;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tagname = xpp.getName();
                    if ("signature".equals(tagname)) {
                        key = xpp.getAttributeValue(null, "chunk");
                        // nextText leaves the parser on the end tag, so the following next
                        // continues after this element.
                        value = xpp.nextText();
                        signatures.put(key, value);
                        LogUtil.v(tag, "Signature found. " + key + ":" + value);
                    }
                }
                event = xpp.next();
            }
        } catch (Exception e) {
            LogUtil.e(tag, e.toString());
            return null;
        }
        return signatures;
    }

    /**
     * Takes every element below the root as a key with its text as the value. Parse errors are
     * only logged, so the map keeps what was read before the error, and the required-key check
     * alone decides whether to fail.
     */
    private static HashMap parseMetadata(Chunk metaChunk) throws InvalidFormatException {
        final String tag = "EbgPackage";
        HashMap metadata = new HashMap();
        XmlPullParser xpp = Xml.newPullParser();
        try {
            xpp.setInput(new StringReader(readChunkAsString(metaChunk)));
            int event = XmlPullParser.START_DOCUMENT;
            while (event != XmlPullParser.END_DOCUMENT) {
                // Depth 1 is the root element, which is skipped; an element with child elements
                // makes nextText throw, and that is caught below.
                if (event == XmlPullParser.START_TAG && xpp.getDepth() > 1) {
                    String key = xpp.getName();
                    String value = xpp.nextText();
                    LogUtil.v(tag, "Metadata found. " + key + ":" + value);
                    metadata.put(key, value);
                }
                event = xpp.next();
            }
        } catch (Exception e) {
            LogUtil.e(tag, e.toString());
        }
        // 必須だと思われるメタ情報がすべて定義されていることを確認する
        String[] neededKey = new String[] {
            "version", "content_id", "content_version", "title", "data_type",
        };
        // Only presence is checked, so an empty text value still passes.
        for (String key : neededKey) {
            if (!metadata.containsKey(key)) {
                throw new InvalidFormatException("Metadata " + key + " is missing");
            }
        }
        return metadata;
    }

    /**
     * Records a digest for every chunk except SIGN, then, for each signed chunk type, encrypts
     * that digest with the public key through Rsa and compares the hex result with the stored
     * signature text. The first mismatch or security exception returns false.
     */
    private static boolean verifySignatures(Chunk[] chunks, PublicKey publicKey) {
        final String tag = "EbgPackage";
        LogUtil.i(tag, "verify content signature...");

        HashMap digests = new HashMap(); // チャンク種別をキーにしたダイジェストのHashMap
        HashMap signatures = new HashMap(); // チャンク種別をキーにした署名のHashMap
        for (Chunk chunk : chunks) {
            if ("SIGN".equals(chunk.getType())) {
                // signatures becomes null if the SIGN chunk does not parse, and the null check
                // below then returns false.
                signatures = parseSignatures(readChunkAsString(chunk));
            } else {
                digests.put(chunk.getType(), chunk.getDigest());
            }
        }
        if (signatures != null) {
            for (Object key : signatures.keySet()) {
                String signature = (String)signatures.get(key);
                byte[] digest = (byte[])digests.get(key);
                try {
                    byte[] enc = Rsa.encryptWithPublicKey(digest, publicKey);
                    String expected = HexUtil.bin2hex(enc);
                    // The comparison is exact and case-sensitive against HexUtil.bin2hex output.
                    if (!expected.equals(signature)) {
                        LogUtil.w(tag, "content signature mismatsh");
                        LogUtil.v(tag, "expected=" + expected);
                        LogUtil.v(tag, "actual=" + signature);
                        return false;
                    }
                } catch (GeneralSecurityException e) {
                    LogUtil.dumpStackTrace(tag, e);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * ユーザー毎の情報をXMLチャンクから読み込む。
     * @param keyChunk "KEY "チャンク
     */
    private static KeyInfo parseKeyInfo(Chunk keyChunk) {
        final String tag = "EbgPackage";
        XmlPullParser xpp = Xml.newPullParser();
        try {
            xpp.setInput(new StringReader(readChunkAsString(keyChunk)));
            int event = XmlPullParser.START_DOCUMENT;
            String url = null, userId = null, key = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    if ("url".equals(name)) {
                        url = xpp.nextText();
                    } else if ("user_id".equals(name)) {
                        userId = xpp.nextText();
                    } else if ("key".equals(name)) {
                        key = xpp.nextText();
                    }
                }
                event = xpp.next();
            }
            if (key != null) {
                return new KeyInfo(url, userId, HexUtil.hex2bin(key));
            }
        } catch (Exception e) {
            LogUtil.e(tag, e.toString());
            return null;
        }
        return null;
    }

    /**
     * チャンクから文字列を返します。
     */
    private static String readChunkAsString(Chunk chunk) {
        // new String(byte[]) decodes with the platform default charset.
        return new String(readChunkBytes(chunk));
    }

    /**
     * チャンクからバイト配列を返します。
     */
    private static byte[] readChunkBytes(Chunk chunk) {
        // Reads unkeyed from the chunk's current position in 1024-byte blocks until a read returns
        // 0 or less.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int num = chunk.read(buffer, 0, 1024);
            if (num <= 0) {
                break;
            }
            stream.write(buffer, 0, num);
        }
        return stream.toByteArray();
    }

    /**
     * 指定されたファイルがEBGパッケージかどうかを判定します。
     */
    public static boolean isEbgPackage(String filepath) throws FileNotFoundException {
        // A path that is not a regular file throws. Any exception while opening or checking is
        // logged and gives false instead.
        if (!(new File(filepath)).isFile()) {
            throw new FileNotFoundException();
        }
        try {
            DrmContent contents = DrmContent.open(filepath);
            try {
                // Both checks must match; the finally block closes the content whether or not they
                // do.
                return "RIFF".equals(contents.getFormatType()) &&
                        "BeBG".equals(contents.getFormType());
            } finally {
                contents.close();
            }
        } catch (Exception e) {
            LogUtil.dumpStackTrace("EbgPackage", e);
            return false;
        }
    }

    /**
     * ファイルを開きます。<br>
     * @param filepath EBGファイルの完全パス
     * @param publicKey 署名の検証に使う公開鍵。nullの場合は検証しません。
     */
    public static EbgPackage open(String filepath, PublicKey publicKey)
            throws InvalidFormatException, LicenseException {
        // The caller owns the result and must close it.
        return new EbgPackage(filepath, publicKey);
    }

    public void close() {
        // Calling this twice is harmless because DrmContent.close checks its opened flag.
        content.close();
    }

    /**
     * このデータの作成者を返します。
     */
    public String getAuthor() {
        return (String)metadata.get("author");
    }

    public String getContentId() {
        return (String)metadata.get("content_id");
    }

    public Data getData() {
        return data;
    }

    /**
     * コンテンツデータの Random Access File を取得します。
     * 使い終わったら {@code close} を必ず呼んでください。
     */
    public RandomAccessFile getDataRaf() {
        // Returns null after logging if the file cannot be opened. Closing the returned object
        // also closes this package.
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(this);
        } catch (FileNotFoundException e) {
            LogUtil.e("EbgPackage", e.toString());
        }
        return raf;
    }

    /**
     * このデータのデータ種別を返します。
     */
    public String getDataType() {
        // Always present after construction, since parseMetadata requires data_type.
        return (String)metadata.get("data_type");
    }

    /**
     * このデータの解説を返します。
     */
    public String getDescription() {
        return (String)metadata.get("description");
    }

    public String getFilepath() {
        return filepath;
    }

    public String getFormatType() {
        return (String)metadata.get("format_type");
    }

    public KeyInfo getKeyInfo() {
        return keyInfo;
    }

    /**
     * このEBGパッケージが持つオフラインライセンス情報を取得します。
     * オフラインライセンスが存在するEBGパッケージでない場合はnullです。
     */
    public License getOfflineLicense() {
        return license;
    }

    /**
     * このデータの発行元を返します。
     */
    public String getPublisher() {
        return (String)metadata.get("publisher");
    }

    public String getSubject() {
        return (String)metadata.get("subject");
    }

    public Data getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailType() {
        // Optional and may be null; the constructor passes it as the thumbnail's MIME type.
        return (String)metadata.get("thumbnail_type");
    }

    public String getTitle() {
        return (String)metadata.get("title");
    }

    /**
     * ファイルの復号鍵を登録します。
     * @param key 復号鍵
     */
    public void setDataKey(byte[] key) {
        // Must come before any read or getSize on the data stream, which is always created as
        // encrypted.
        data.setKey(key);
    }
}
