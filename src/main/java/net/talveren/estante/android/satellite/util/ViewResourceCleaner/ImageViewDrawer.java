/*
 * An ImageViewResourceCleaner that also draws the bitmap it holds into its view through a
 * DrawMethod. A null method is replaced by the default one. The bitmap constructors draw at once,
 * while the view-only constructor waits until setBitmap and showImage are called.
 */
package net.talveren.estante.android.satellite.util.ViewResourceCleaner;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.talveren.estante.android.satellite.util.BitmapUtil;

public class ImageViewDrawer extends ImageViewResourceCleaner {
    protected DrawMethod mDrawMethod;

    public static final String KEY_ADJUST = "adjust";

    /**
     * Returns a new instance on each call. It ignores a null view and clears the drawable for a
     * null bitmap. It sizes through BitmapUtil.adjustImageView only when args holds KEY_ADJUST set
     * to true, so missing args mean a plain setImageBitmap.
     */
    public static DrawMethod getDefaultDrawMethod() {
        return new DrawMethod() {
            @Override
            public void showImage(ImageView imageView, Bitmap bitmap, Bundle args) {
                if (imageView == null) {
                    return;
                }
                if (bitmap == null) {
                    imageView.setImageDrawable(null);
                } else {
                    boolean adjust = false;
                    if (args != null) {
                        adjust = args.getBoolean(KEY_ADJUST, false);
                    }
                    if (adjust) {
                        BitmapUtil.adjustImageView(imageView, bitmap);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        };
    }

    public ImageViewDrawer(View view, DrawMethod method) {
        super(view);
        mDrawMethod = (method == null)? getDefaultDrawMethod(): method;
    }

    public ImageViewDrawer(View view, Bitmap bitmap, DrawMethod method) {
        this(view, bitmap, method, null);
    }

    public ImageViewDrawer(View view, Bitmap bitmap, DrawMethod method, Bundle args) {
        super(view, bitmap);
        mDrawMethod = (method == null)? getDefaultDrawMethod(): method;
        // Runs after mDrawMethod is assigned, so the draw uses the chosen method and the bitmap
        // given to super.
        showImage(args);
    }

    public void showImage(Bundle args) {
        if (mDrawMethod != null) {
            mDrawMethod.showImage(getImageView(), getBitmap(), args);
        }
    }
}
