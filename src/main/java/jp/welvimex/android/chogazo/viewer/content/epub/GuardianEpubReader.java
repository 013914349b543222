/*
 * Opens a DRM-packaged ePub by unwrapping its content key through the package's offline license,
 * then serves the decrypted data as a zip through the inherited ePub lookups. open checks that the
 * file is readable and records mPath. It opens the package and decrypts the license key with the
 * application's RSA private key, then uses that to decrypt the package's data key. It wraps the
 * data in a RafZipFile and registers the entries. Library and crypto failures are mapped onto the
 * viewer's own exception types.
 */
package jp.welvimex.android.chogazo.viewer.content.epub;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.util.zip.ZipException;

import jp.welvimex.android.zip.io.RafZipFile;
import jp.welvimex.android.chogazo.viewer.exception.ContentsOtherException;
import jp.welvimex.android.chogazo.viewer.exception.ContentsUnzipException;
import jp.welvimex.android.chogazo.viewer.exception.DrmException;
import jp.welvimex.android.chogazo.viewer.exception.UnexpectedException;
import jp.welvimex.android.chogazo.viewer.util.LogUtil;
import jp.welvimex.android.guardian.drm.ebg.EbgPackage;
import jp.welvimex.android.guardian.drm.ebg.InvalidFormatException;
import jp.welvimex.android.guardian.drm.ebg.License;
import jp.welvimex.android.guardian.drm.ebg.LicenseException;
import jp.welvimex.android.guardian.key.GuardianKey;
import jp.welvimex.android.guardian.util.Encryptor;
import jp.welvimex.android.guardian.util.Rsa;

/**
 * GuardianのePub対応Epub形式のzipファイルリーダー
 *
 */
public class GuardianEpubReader extends EpubReader {

    /** コンストラクタ */
    public GuardianEpubReader() {
    }

    /** オフラインライセンスでDRMを解除してzipを開く */
    @Override
    public void open(Context context, String path, Serializable extra)
            throws FileNotFoundException,
            ContentsOtherException,
            ContentsUnzipException,
            DrmException,
            UnexpectedException {
        // ファイルのチェック
        File file = new File(path);
        // The check comes before mPath is set, so an unreadable file leaves mPath unchanged.
        if (!file.canRead()) {
            throw new FileNotFoundException(file.getPath() + " is not found");
        }
        mPath = path;
        try {
            EbgPackage pkg = EbgPackage.open(path, null);
            // Only offline licenses are handled; a package without one fails as a DRM error before
            // any key work.
            if (pkg.getOfflineLicense() == null) {
                throw new DrmException("Not offline license: " + path);
            }
            License license = pkg.getOfflineLicense();
            LogUtil.v("loadFileWithLicense:%s, pkg=%s", license, pkg);
            PrivateKey key = Rsa.decodePrivateKeyPem(GuardianKey.getApplicationPrivateKey(context));
            // Two-stage unwrap: this RSA-decrypted rightsKey is the key that decrypts the
            // package's own encrypted data key on the next line.
            byte[] rightsKey = Rsa.decryptWithPrivateKey(license.getEncryptedKey(), key);
            pkg.setDataKey(Encryptor.decrypt(pkg.getKeyInfo().getEncryptedKey(), rightsKey));
            // The data key is set on the package before its data is wrapped here as a zip.
            mZipFile = new RafZipFile(pkg.getDataRaf());
            // Must follow the mZipFile assignment, because setZipEntries enumerates mZipFile.
            setZipEntries();
        } catch (LicenseException
                | InvalidFormatException e) {
            throw new DrmException("Drm release error", e);
        } catch (ZipException e) {
            throw new ContentsUnzipException("Unzip error", e);
        } catch (IOException e) {
            throw new ContentsOtherException("Zip file i/o error", e);
        } catch (GeneralSecurityException e) {
            throw new UnexpectedException("Security error", e);
        }
    }
}
