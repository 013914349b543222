package jp.welvimex.android.guardian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Decoding helpers that first read only the image bounds, then decode with a sample size and the
 * RGB_565 config.
 */
public class BitmapUtil {
	private final static String TAG = BitmapUtil.class.getSimpleName();
	
	/**
	 * Constant holder for the resizeMode argument of resizeBitmap.
	 */
	static final class ResizeMode {
		public static final int FIT = 1;
		public static final int FILL = 2;
		protected ResizeMode() {};
	};
	
	/**
	 * 目的のサイズに対するサンプルサイズを計算する
	 * 
	 * @param options Options (デコードにより outWidth, outHeight がセットされている必要有り)
	 * @param reqWidth		目的の横幅
	 * @param reqHeight		目的の縦幅
	 * 
	 * @return サンプルサイズ
	 */
	private static int calcSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Integer division minus 1, using the larger axis. For 2000x1000 into 500x500, max(3, 1)
		// gives 3. reqWidth or reqHeight of 0 throws ArithmeticException.
		int sampleSize = Math.max((options.outWidth / reqWidth) - 1, (options.outHeight / reqHeight) - 1);
		// Clamps to 1 so that images smaller than the target, or an undecodable header (outWidth
		// -1), decode at full size.
		if (sampleSize <= 0) {
			sampleSize = 1;
		}
		LogUtil.v(TAG, "calcSample width=" + reqWidth + ",height=" + reqHeight + ",sample=" + sampleSize);
		return sampleSize;
	}
	
	/**
	 * ByteBuffer を InputStream に変換
	 * 
	 * @param buffer 元の ByteBuffer
	 * @return 変換された InputStream
	 */
	private static InputStream toInputStream(ByteBuffer buffer) {
		// Rewinding lets the same buffer be read twice, once for bounds and once for pixels. Both
		// streams share its position.
		buffer.rewind();
		return new ByteBufferInputStream(buffer);
	}
	
	/**
	 * Bitmap の縦横比を保持して引数の枠に収まるようなサイズを返す
	 * 
	 * @param bitmap 元の Bitmap
	 * @param frameWidth  枠の横幅
	 * @param frameHeight 枠の縦幅
	 * @return 縦横比を保持した、枠に収まるサイズ
	 */
	public static Rect calculateFitBounds(Bitmap bitmap, int frameWidth, int frameHeight) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// 横幅・縦幅とも枠のどれだけ大きいか？
		float w = (float)bitmapWidth / (float)frameWidth;
		float h = (float)bitmapHeight / (float)frameHeight;
		
		// For a 400x200 bitmap in a 100x100 frame, w=4 and h=2, so the height becomes 200/4 = 50,
		// giving a 100x50 rectangle.
		if (w > h) {
			// 横幅を基準とする
			frameHeight = (int)((float)bitmapHeight / w);
		} else {
			// 縦幅を基準とする
			frameWidth = (int)((float)bitmapWidth / h);
		}
		
		return new Rect(0, 0, frameWidth, frameHeight);
	}
	
	/**
	 * ビットマップを縦横比を保持したまま枠に収まるようにリサイズする
	 * 
	 * @param bitmap リサイズするビットマップ
	 * @param widthPixels	目的の横幅
	 * @param heightPixels	目的の縦幅
	 * @return リサイズされたビットマップ
	 */
	public static Bitmap createFitScaledBitmap(Bitmap bitmap, int widthPixels, int heightPixels) {
		return resizeBitmap(bitmap, widthPixels, heightPixels, ResizeMode.FIT);
	}
	
	/**
	 * ビットマップをリサイズする。
	 * 		ResizeMode
	 *			FIT   : 縦横比を保持したまま枠に収まるようにリサイズする。目的のサイズと返値のサイズが一致しない事も有り。
	 *			FILL  : 縦横比を保持したまま目的のサイズを塗りつぶすようにリサイズする。枠からビットマップがはみ出てしまう。未対応。
	 *
	 * @param bitmap     リサイズするビットマップ
	 * @param widthPixels	目的の横幅
	 * @param heightPixels	目的の縦幅 
	 * @param resizeMode サイズの調整方法
	 * @return リサイズされたビットマップ
	 */
	private static Bitmap resizeBitmap(Bitmap bitmap, int widthPixels, int heightPixels, int resizeMode) {
		int oldWidth = bitmap.getWidth();
		int oldHeight = bitmap.getHeight();
		// Rejects zero or negative sizes before the division below.
		if (widthPixels <= 0 || heightPixels <= 0 || oldWidth <= 0 || oldHeight <= 0) {
			throw new IllegalArgumentException("resizeBitmap:size is zero");
		}
		int newWidth = 0;
		int newHeight = 0;
		double scale = 0;
		
		switch (resizeMode) {
		case ResizeMode.FILL:
			throw new RuntimeException("resizeBitmap:resizeMode = ResizeMode.FILL is not supported");
			
		case ResizeMode.FIT:
		default:
			LogUtil.d(TAG, String.format("resizeBitmap ResizeMode.Fit"));
			// 枠に対してより大きくはみ出す辺を枠に合わせる
			// For an 800x600 bitmap with a 400x300 target, scale = 800/400 = 2, giving 400x300;
			// a 600x800 bitmap in the same target gets scale = 800/300, giving 225x300.
			scale = Math.max((double)oldWidth / widthPixels, (double)oldHeight / heightPixels);
			// 新しい画像サイズを求める
			newWidth = (int)(oldWidth / scale);
			newHeight = (int)(oldHeight / scale);
			break;
		}
		
		LogUtil.d(TAG, String.format("resizeBitmap [%d * %d] in [%d * %d] => [%d * %d]", oldWidth, oldHeight, widthPixels, heightPixels, newWidth, newHeight));
		LogUtil.d(TAG, String.format("resizeBitmap scale = %f", scale));
		LogUtil.showMemoryUsage(TAG);
		// The source bitmap is not recycled here, so the caller still owns both bitmaps.
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
	
	/**
	 * ディスクからビットマップをデコードし、指定サイズに収まるような Bitmap で返す
	 * 
	 * @param file デコードするファイル
	 * @param reqWidth  表示枠の横幅
	 * @param reqHeight 表示枠の縦幅
	 * @return 表示枠に収まる縦横比を保持したサイズ
	 */
	public static Bitmap decodeFitBitmap(File file, int reqWidth, int reqHeight, boolean isResize) {
		Bitmap bitmap;
		
		// サイズ情報を読み込み
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeFile(file.getPath(), options);
		
		// サンプルサイズを計算
		options.inJustDecodeBounds = false;
		options.inSampleSize = calcSampleSize(options, reqWidth, reqHeight);
		// RGB_565 uses 2 bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		
		// Can return null for an unreadable file; null is returned as is, without resizing.
		bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		
		// リサイズ
		if (isResize && bitmap != null) {
			bitmap = createFitScaledBitmap(bitmap, reqWidth, reqHeight);
		}
		
		return bitmap;
	}
	
	/**
	 * InputStream からビットマップをデコードし、指定サイズ以下に収まるような Bitmap で返す
	 * 
	 * @param inputStream デコードするデータの InputStream
	 * @param reqWidth  表示枠の横幅
	 * @param reqHeight 表示枠の縦幅
	 * @return 表示枠に収まる縦横比を保持したサイズ
	 * @throws IOException 
	 */
	public static Bitmap decodeFitBitmap(InputStream inputStream, int reqWidth, int reqHeight, boolean isResize) throws IOException {
		Bitmap bitmap;
		
		// The stream is read twice, so without mark/reset it is copied fully into memory first.
		if (inputStream.markSupported() == false) {
			// mark/reset 非対応の場合は全て読み込み byte[] にセットし再度デコード
			LogUtil.w(TAG, "This input stream does not support mark/reset. Read all data to buffer");
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int read_size;
			// Reads until read returns 0 or -1 and stops on either.
			while ((read_size = inputStream.read(buf)) > 0) {
				output.write(buf, 0, read_size);
			}
			return decodeFitBitmap(output.toByteArray(), reqWidth, reqHeight, isResize);
		}
		
		// サイズ情報を読み込み
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Marks the start so that reset() below returns to it whatever the stream's own mark state.
		inputStream.mark(Integer.MAX_VALUE);
		BitmapFactory.decodeStream(inputStream, null, options);
		
		// サンプルサイズを計算
		options.inJustDecodeBounds = false;
		options.inSampleSize = calcSampleSize(options, reqWidth, reqHeight);
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		
		// Returns the stream to the mark so that the second decode sees the image header again.
		inputStream.reset();
		bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		
		// リサイズ
		if (isResize && bitmap != null) {
			bitmap = createFitScaledBitmap(bitmap, reqWidth, reqHeight);
		}
		
		return bitmap;
	}
	
	/**
	 * ByteBuffer からビットマップをデコードし、指定サイズ以下に収まるような Bitmap で返す
	 * 
	 * @param buffer  デコードするデータの ByteBuffer
	 * @param reqWidth  表示枠の横幅
	 * @param reqHeight 表示枠の縦幅
	 * @return 表示枠に収まる縦横比を保持したサイズ
	 */
	public static Bitmap decodeFitBitmap(ByteBuffer buffer, int reqWidth, int reqHeight, boolean isResize) {
		Bitmap bitmap;
		
		// サイズ情報を読み込み
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Each decode gets its own stream over the same rewound buffer.
		BitmapFactory.decodeStream(toInputStream(buffer), null, options);
		
		// サンプルサイズを計算
		options.inJustDecodeBounds = false;
		options.inSampleSize = calcSampleSize(options, reqWidth, reqHeight);
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		
		bitmap = BitmapFactory.decodeStream(toInputStream(buffer), null, options);
		
		// リサイズ
		if (isResize && bitmap != null) {
			bitmap = createFitScaledBitmap(bitmap, reqWidth, reqHeight);
		}
		
		return bitmap;
	}
	
	/**
	 * メモリからビットマップをデコードし、Bitmap を生成して返す
	 * 
	 * @param data デコードするデータ
	 * @param reqWidth  表示枠の横幅
	 * @param reqHeight 表示枠の縦幅
	 * @return 表示枠に収まる縦横比を保持したサイズ
	 */
	public static Bitmap decodeFitBitmap(byte[] data, int reqWidth, int reqHeight, boolean isResize) {
		Bitmap bitmap;
		
		// サイズ情報を読み込み
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// data must not be null. Both decodes read the whole array from offset 0.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
		// サンプルサイズを計算
		options.inJustDecodeBounds = false;
		options.inSampleSize = calcSampleSize(options, reqWidth, reqHeight);
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
		// リサイズ
		if (isResize && bitmap != null) {
			bitmap = createFitScaledBitmap(bitmap, reqWidth, reqHeight);
		}
		
		return bitmap;
	}
}
