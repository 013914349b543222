/*
 * Adds nothing to ImageViewResourceCleaner. It relies on ImageButton being an ImageView, so the
 * inherited ImageView casts still hold.
 */
package net.talveren.estante.android.satellite.util.ViewResourceCleaner;

import android.graphics.Bitmap;
import android.view.View;

public class ImageButtonResourceCleaner extends ImageViewResourceCleaner {

    public ImageButtonResourceCleaner(View view) {
        super(view);
    }

    public ImageButtonResourceCleaner(View view, Bitmap bitmap) {
        super(view, bitmap);
    }
}
