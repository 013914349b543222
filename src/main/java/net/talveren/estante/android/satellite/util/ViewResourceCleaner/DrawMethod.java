/*
 * Callback that ImageViewDrawer uses to put a bitmap into an ImageView, with an optional Bundle of
 * drawing options.
 */
package net.talveren.estante.android.satellite.util.ViewResourceCleaner;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

public interface DrawMethod {
    void showImage(ImageView v, Bitmap bitmap, Bundle args);
}
