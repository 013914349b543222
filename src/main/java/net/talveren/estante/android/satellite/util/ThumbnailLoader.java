/*
 * Loads a URL into an ImageView through the Volley ImageLoader taken from VolleyUtil, keeping at
 * most one pending request per view in a map. Starting a new load for a view, or calling
 * cancelRequest, cancels that view's earlier request first, so a reused view is not overwritten by
 * an old response. A load first shows the optional loading image. It then draws the result or the
 * optional failure image, either directly or sized through BitmapUtil.adjustImageView, and finally
 * notifies the listener.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.HashMap;

/**
 * サムネイルのダウンロードを行うヘルパークラス.
 */
public class ThumbnailLoader {
    private ImageLoader mImageLoader;
    /**
     * Keyed by the view itself. An entry is removed on success, error, cancel or replacement, and
     * until then the map keeps a reference to the view.
     */
    private final HashMap<ImageView, ImageLoader.ImageContainer> mImageContainerInProgress =
            new HashMap<>();

    public ThumbnailLoader(Context context) {
        mImageLoader = VolleyUtil.getImageLoader(context);
    }

    public static interface ThumbnailListener {
        void onLoadFinished(Bitmap bitmap);

        void onLoadFailed();
    }

    /**
     * サムネイルを読み込む.
     * @param imageView ImageView
     * @param listener ロード完了またはロード失敗時のリスナ
     * @param url 読み込み対象のURL
     * @param loadingImage 読み込み中に表示する画像. 読み込み中に表示しない場合はnull
     * @param failedImage 読み込み失敗時に表示する画像. 読み込み失敗時に表示しない場合はnull
     */
    public synchronized void setImage(ImageView imageView, ThumbnailListener listener, String url,
            Bitmap loadingImage, Bitmap failedImage) {
        // Same as the full overload with adjust set to false, so bitmaps are set as they are.
        setImage(imageView, listener, url, loadingImage, failedImage, false);
    }

    /**
     * サムネイルを読み込む.
     * @param imageView ImageView
     * @param listener ロード完了またはロード失敗時のリスナ
     * @param url 読み込み対象のURL
     * @param loadingImage 読み込み中に表示する画像. 読み込み中に表示しない場合はnull
     * @param failedImage 読み込み失敗時に表示する画像. 読み込み失敗時に表示しない場合はnull
     * @param adjust 画像の大きさが ImageView の大きさに自動調整される
     */
    public synchronized void setImage(final ImageView imageView, ThumbnailListener listener, String url,
            Bitmap loadingImage, final Bitmap failedImage, final boolean adjust) {
        // The placeholder is drawn before the old request is cancelled, so the view changes right
        // away.
        if (loadingImage != null) {
            if (adjust) {
                BitmapUtil.adjustImageView(imageView, loadingImage);
            } else {
                imageView.setImageBitmap(loadingImage);
            }
        }

        ImageLoader.ImageContainer imageContainer = mImageContainerInProgress.get(imageView);
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            mImageContainerInProgress.remove(imageView);
        }

        final ThumbnailListener thumbnailListener = listener;
        ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // Volley calls onResponse with a null bitmap while the download is still running,
                // for example the immediate call for an uncached URL. Returning here keeps the
                // placeholder and leaves the map entry in place.
                if (bitmap == null) {
                    return;
                }
                mImageContainerInProgress.remove(imageView);
                if (adjust) {
                    BitmapUtil.adjustImageView(imageView, bitmap);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
                if (thumbnailListener != null) {
                    thumbnailListener.onLoadFinished(bitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The entry is dropped before drawing, so the view can be given a new load
                // afterwards.
                mImageContainerInProgress.remove(imageView);
                if (failedImage != null) {
                    if (adjust) {
                        BitmapUtil.adjustImageView(imageView, failedImage);
                    } else {
                        imageView.setImageBitmap(failedImage);
                    }
                }
                if (thumbnailListener != null) {
                    thumbnailListener.onLoadFailed();
                }
            }
        };

        // The view's measured size is used as the maximum decode size. A view that has not been
        // measured yet reports 0, which Volley treats as no limit.
        imageContainer = mImageLoader.get(url, imageListener, imageView.getMeasuredWidth(),
                imageView.getMeasuredHeight());
        mImageContainerInProgress.put(imageView, imageContainer);
    }

    /**
     * Does nothing when the view has no pending request.
     */
    public synchronized void cancelRequest(ImageView imageView) {
        ImageLoader.ImageContainer imageContainer = mImageContainerInProgress.get(imageView);
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            mImageContainerInProgress.remove(imageView);
        }
    }
}
