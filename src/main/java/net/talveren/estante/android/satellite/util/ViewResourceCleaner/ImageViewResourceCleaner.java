/*
 * Pairs an ImageView with the bitmap shown in it. cleanUp detaches the image and background,
 * recycles the bitmap, and then calls the base cleanup to drop the listeners.
 */
package net.talveren.estante.android.satellite.util.ViewResourceCleaner;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class ImageViewResourceCleaner extends ViewRecourceCleaner {
    protected Bitmap mBitmap;

    public ImageViewResourceCleaner(View view) {
        super(view);
    }

    public ImageViewResourceCleaner(View view, Bitmap bitmap) {
        super(view);
        setBitmap(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public ImageView getImageView() {
        // Throws ClassCastException if the view passed to the constructor is not an ImageView. A
        // null view returns null.
        return (ImageView) mView;
    }

    @Override
    public void cleanUp() {
        if (mView != null) {
            ImageView v = (ImageView) mView;
            // The drawable is detached before the recycle below, so the view does not keep drawing
            // a recycled bitmap.
            v.setImageDrawable(null);
            v.setBackground(null);
        }
        if (mBitmap != null) {
            // The isRecycled check and the nulling after it make a second cleanUp do nothing to
            // the bitmap.
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = null;
        }
        super.cleanUp();
    }
}
