/*
 * Fetches a loading-screen image on a low-priority background thread. run asks the API caller for
 * image details, and this object receives the reply as both the success listener and the error
 * listener. A successful reply hands the returned URL to the shared thumbnail loader, which on
 * completion saves the bitmap to the local loading-image path and then shows it full size with
 * center crop. A failed reply or an API error shows a substitute instead, read from that saved
 * file when it exists or from the bundled loading drawable otherwise, so the last downloaded image
 * can still be shown when the API cannot be reached.
 */
package net.talveren.estante.android.satellite.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Response;

import java.io.File;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.LoadingImageApiCaller;
import net.talveren.estante.android.satellite.api.loading_image.LoadingImageResponse;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.SatellitePathUtil;
import net.talveren.estante.android.satellite.util.ThumbnailLoader;
import net.talveren.estante.android.satellite.util.VolleyUtil;

public class LoadingImageTask extends Thread implements
        Response.Listener<LoadingImageResponse>, ApiErrorListener {

    protected Context mContext;
    protected ImageView mImageView;
    protected LoadingImageApiCaller mApiCaller;

    public LoadingImageTask(Context context, ImageView imageView) {
        // Only the application context is kept, so a running task does not hold on to the activity
        // that created it.
        mContext = context.getApplicationContext();
        mImageView = imageView;
    }

    @Override
    public void run() {
        //優先度を下げる
        setPriority(Thread.MIN_PRIORITY);

        // This task is passed as both listeners, so the outcome comes back to onResponse or
        // onApiError below.
        mApiCaller = new LoadingImageApiCaller(mContext, this, this);
        mApiCaller.execute(false);
    }

    @Override
    public void onResponse(LoadingImageResponse response) {
        // A reply that arrives but reports failure is handled like a transport error: the
        // substitute image is shown.
        if (response.isSuccess()) {
            downloadImage(response.data.img_url);
        } else {
            showSubrogationImage();
        }
    }

    @Override
    public void onApiError(ApiErrorInfo error_info) {
        showSubrogationImage();
    }

    protected void downloadImage(String imagePath) {
        ThumbnailLoader loader = VolleyUtil.getThumbnailLoader(mContext);
        // The current substitute bitmap is loaded and passed along with the request; the
        // downloaded bitmap arrives in onLoadFinished below.
        loader.setImage(mImageView, mThumbnailListener, imagePath, null,
                        getSubrogationImage());
    }

    protected ThumbnailLoader.ThumbnailListener mThumbnailListener = new ThumbnailLoader.ThumbnailListener() {

        @Override
        public void onLoadFinished(Bitmap bitmap) {
            // Saving comes before display, so a later getSubrogationImage finds this file and
            // reuses it when the API fails.
            BitmapUtil.saveBitmap(bitmap, getDownloadImageFilePath());
            mImageView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadFailed() {

        }
    };

    protected void showSubrogationImage() {
        Bitmap bitmap = getSubrogationImage();

        mImageView.setImageBitmap(bitmap);
        // Scaling uses the view's current measured height after the bitmap is set; layout params
        // and scale type are applied afterwards.
        BitmapUtil.setImageByMatrixHeight(mImageView, bitmap, mImageView.getMeasuredHeight());
        mImageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    protected Bitmap getSubrogationImage() {
        BitmapFactory.Options options = BitmapUtil.createDefaultOptions();

        File imageFile = getDownloadImageFile();
        Bitmap bitmap = null;
        // Only the file's existence is checked; BitmapFactory.decodeFile returns null when the
        // file cannot be decoded.
        if (imageFile.exists()) {
            bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        } else {
            //ダウンロード済み画像がない場合はバンドルリソースを利用
            bitmap = BitmapUtil.getBitmap(mContext, R.drawable.loading, options);
        }

        return bitmap;
    }

    protected File getDownloadImageFile() {
        // Built from the same path that onLoadFinished writes to, so saving and reading always
        // target one file.
        return new File(getDownloadImageFilePath());
    }

    protected String getDownloadImageFilePath() {
        return SatellitePathUtil.getLoadingImagePath(mContext);
    }

}
