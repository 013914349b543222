package jp.welvimex.android.guardian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Decoding an image to fit a frame: resized only when asked, whole inside the frame. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private static byte[] portraitPng() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void aPortraitImageIsResizedOnlyWhenAskedAndThenFitsALandscapeFrame() {
        byte[] png = portraitPng();

        assertEquals("600x800", size(BitmapUtil.decodeFitBitmap(png, 400, 300, false)));
        assertEquals("225x300", size(BitmapUtil.decodeFitBitmap(png, 400, 300, true)));
    }

    @Test
    public void aMissingFileGivesNoBitmap() {
        assertNull(BitmapUtil.decodeFitBitmap(new File(folder.getRoot(), "missing.png"), 400, 300, true));
    }

    @Test
    public void aBufferedStreamWithNoMarkSetIsDecoded() throws Exception {
        BufferedInputStream stream = new BufferedInputStream(new ByteArrayInputStream(portraitPng()));

        assertEquals("600x800", size(BitmapUtil.decodeFitBitmap(stream, 400, 300, false)));
    }
}
