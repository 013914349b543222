/*
 * Loads, saves and sizes bitmaps for ImageViews. Decoding uses createDefaultOptions unless the
 * caller passes its own options, and saving writes PNG after creating any missing parent
 * directories. The sizing helpers scale an image to a target width or height through the view's
 * layout params and image matrix. The bitmap form of adjustImageView picks between
 * adjustViewBounds on newer API levels and manual matrix scaling on older ones.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ビットマップ関連のユーティリティ
 */
public class BitmapUtil
{
	/**
	 * BitmapFactory.Optionsを生成する。
	 * 本オブジェクトを、BitmapFactory.decodeXXXに渡すと、処理中のメモリ使用量を大幅に削減できる。
	 * @return 生成された、BitmapFactory.Optionsオブジェクトインスタンス
	 */
	public static BitmapFactory.Options createDefaultOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Uses two bytes per pixel instead of four, with no alpha channel, so transparent areas
		// are not kept.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// Decodes at the image's own pixel size, whatever the density of the resource folder.
		options.inScaled = false;
		return options;
	}

	/**
	 * リソースIDから画像を取得する。
	 * @param context コンテキスト
	 * @param resId 画像リソースID
	 * @param options BitmapFactory.Options（画像の状態が設定される。不要な場合はnullを指定する）。
	 * @return 生成された画像データ。取得できなかった場合はnull。
	 */
	public static Bitmap getBitmap(Context context, int resId, BitmapFactory.Options options) {
		// A null options object is replaced with the defaults, so decodes through here use RGB_565
		// unless the caller overrides it.
		if(options == null) options = createDefaultOptions();
		if(context != null && context.getResources() != null)
			return BitmapFactory.decodeResource(context.getResources(), resId, options);
		return null;
	}

	/**
	 * ファイル名から画像を取得する。
	 * @param fileName フルパスのファイル名
	 * @param options BitmapFactory.Options（画像の状態が設定される。不要な場合はnullを指定する）。
	 * @return 生成された画像データ。取得できなかった場合はnull。
	 */
	public static Bitmap getBitmap(String fileName, BitmapFactory.Options options) {
		if(options == null) options = createDefaultOptions();
		return BitmapFactory.decodeFile(fileName, options);
	}

	/**
	 * ビットマップデータにより、ファイルを保存する
	 * @param bitmap ビットマップデータ
	 * @param fileName ファイル名
	 * @return 保存成功時にtrueを返す
	 */
	public static boolean saveBitmap(Bitmap bitmap, String fileName) {
		boolean result = false;

		File file = new File(fileName);
		file = file.getParentFile();
		if(!file.exists()) {
			// If the directories cannot be created, opening the stream below throws
			// FileNotFoundException, and the method returns false.
			file.mkdirs();
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			// PNG is lossless, so the quality argument of 100 has no effect. The result is
			// compress's own success flag.
			result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch(FileNotFoundException e) {
            LogUtil.e(e);
		}
		finally {
			if(out != null) {
				try {
					out.close();
				}
				catch(IOException ignored) { }
			}
		}

		return result;
	}

	/**
	 * ImageViewによる、サイズ自動調整方式がサポートされているか
	 * @return ImageViewによる、サイズ自動調整方式がサポートされている場合はtrueを返す。されていない場合はfalseを返す。
	 */
	public static boolean isSupportAdjustViewBounds() {
		// JELLY_BEAN_MR2 is API level 18.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2);
	}

	/**
	 * Matrixにより、ImageViewのサイズ、および、Bitmapを設定する
	 * @param view ImageView
	 * @param bitmap 表示対象のBitmap
	 * @param width サイズ。
	 */
	public static void setImageByMatrix(ImageView view, Bitmap bitmap, int width) {
		// The scale maps the bitmap's width to the target width. For example, a 500x800 bitmap at
		// width 1000 gets scale 2.0 and a layout height of 1600, truncated to an int.
		float scale = (float)width / (float)bitmap.getWidth();

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = (int)((float)bitmap.getHeight() * scale);
		view.setLayoutParams(layoutParams);

		Matrix matrix = view.getImageMatrix();
		// The matrix is reset before scaling, so repeated calls do not compound. The matrix only
		// affects drawing when the scale type is MATRIX.
		matrix.reset();
		matrix.postScale(scale, scale);
		view.setImageMatrix(matrix);
	}

	/**
	 * Matrixにより、ImageViewのサイズ、および、Bitmapを設定する
	 * @param view ImageView
	 * @param bitmap 表示対象のBitmap
	 * @param height サイズ。
	 */
	public static void setImageByMatrixHeight(ImageView view, Bitmap bitmap, int height) {
		// For example, a 500x800 bitmap at height 400 gets scale 0.5 and a layout width of 250.
		float scale = (float)height / (float)bitmap.getHeight();

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = (int)((float)bitmap.getWidth() * scale);
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);

		Matrix matrix = view.getImageMatrix();
		matrix.reset();
		matrix.postScale(scale, scale);
		view.setImageMatrix(matrix);
	}


	/**
	 * ImageViewが最低限の幅を保ちつつ、大きさを調整する。
	 * @param view ImageView
	 * @param bitmap bitmap
	 */
	public static void adjustImageView(final ImageView view, final Bitmap bitmap) {
		if(view != null) {
			if(bitmap == null) {
				// A null bitmap clears the drawable. On the older path, the posted runnable then
				// does nothing more.
				view.setImageDrawable(null);
			}

			if(isSupportAdjustViewBounds()) {
				// 対応端末なら親に合わせてResizeし、幅を親のものに合わせる
				view.setAdjustViewBounds(true);
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.setImageBitmap(bitmap);
			}
			else {
				// それ以前の場合はImageViewがResizeされてしまう可能性があるので、幅優先レンダリングをする
				view.setAdjustViewBounds(false);
				view.setScaleType(ImageView.ScaleType.MATRIX);

				// Viewの計測が終わらないと幅がとれないので、処理をPostする
				view.post(new Runnable() {
					@Override
					public void run() {
						if(view != null && bitmap != null) {
							// Before the first layout pass the measured width is 0, which would
							// give a scale of 0.
							int parentWidth = view.getMeasuredWidth(); // 親ViewのWidth = 自分の幅
							setImageByMatrix(view, bitmap, parentWidth);
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}
	}

	/**
	 * ImageViewが最低限の幅を保ちつつ、大きさを調整する。
	 * @param handler Viewのハンドラ
	 * @param context コンテキスト
	 * @param view ImageView
	 * @param resourceId Bitmapリソース
	 */
	public static void adjustImageView(Handler handler, final Context context, final ImageView view, final int resourceId) {
		// Viewの計測が終わらないと幅がとれないので、処理をPostする
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(context != null && view != null) {
					int parentWidth = view.getMeasuredWidth(); // 親ViewのWidth = 自分の幅
					// Decodes with null options, which means the framework defaults rather than
					// createDefaultOptions. The decode therefore uses four bytes per pixel and
					// density scaling. It runs on the handler's thread.
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, null);
					setImageByMatrix(view, bitmap, parentWidth);
					view.setImageBitmap(bitmap);
				}
			}
		});
	}
}
