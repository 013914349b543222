package jp.welvimex.android.chogazo.viewer.view.util;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 影をつけるクラス.
 */
public class Shadow {
	/**
	 * 影の色.
	 */
	private static final int[] colors = new int[] { 
		0xFF333333,
		0xFF999999, 
		0xFFCCCCCC, 
		0xFFFFFFFF };
	/** ペイントクラス */
	private Paint paint = null;
	/** 矩形クラス */
	private RectF[] rects = null;
	
	/**
	 * コンストラクタ.
	 */
	public Shadow() {
		paint = new Paint();
		
		// There are eight reusable rectangles, one for each edge and corner, in the same order as
		// the shaders in shadowDraw.
		rects = new RectF[8];
		for (int i = 0; i < rects.length; i++) {
			rects[i] = new RectF();
		}
	}
	
	/**
	 * リニアグラデーション.
	 * 
	 * @param left 開始位置矩形X座標.
	 * @param top 開始位置矩形Y座標.
	 * @param right 終了位置矩形X座標.
	 * @param bottom 終了位置矩形Y座標.
	 * @return LinearGradientクラス
	 */
	private static LinearGradient createLinearGradient(int left, int top, int right, int bottom) {
		// Null positions spread the four colors evenly, and CLAMP holds the end color beyond the
		// gradient.
		return new LinearGradient(left, top, right, bottom, colors, null, Shader.TileMode.CLAMP);
	}
	
	/**
	 * 放射状グラデーション.
	 * 
	 * @param x 座標X.
	 * @param y 座標Y.
	 * @return RadialGradientクラス
	 */
	private static RadialGradient createRadialGradient(int x, int y) {
		// The 10px radius matches the 10px width of the edge strips, so the corners join them.
		return new RadialGradient(x, y, 10.0F, colors, null, Shader.TileMode.CLAMP);
	}
	
	/**
	 * グラデーションの影の描画.
	 * 
	 * @param canvas Canvasクラス
	 * @param left 開始位置矩形X座標.
	 * @param top 開始位置矩形Y座標.
	 * @param right 終了位置矩形X座標.
	 * @param bottom 終了位置矩形Y座標.
	 */
	public void shadowDraw(Canvas canvas, int left, int top, int right, int bottom) {
		// 左、上、右、下、左上隅、右上隅、右下隅、左下隅.
		Shader[] shaders = new Shader[] {
			createLinearGradient(left, 0, left - 10, 0),
			createLinearGradient(0, top, 0, top - 10),
			createLinearGradient(right, 0, right + 10, 0),
			createLinearGradient(0, bottom, 0, bottom + 10),
			createRadialGradient(left, top),
			createRadialGradient(right, top),
			createRadialGradient(right, bottom),
			createRadialGradient(left, bottom)
		};
		
		// The left and top strips reach to top-10 and overlap the top-left corner rectangle, which
		// is drawn later and so paints over it.
		rects[0].set(left - 10, top - 10, left, bottom);
		rects[1].set(left - 10, top - 10, right, top);
		rects[2].set(right, top, right + 10, bottom);
		rects[3].set(left, bottom, right, bottom + 10);
		rects[4].set(left - 10, top - 10, left, top);
		rects[5].set(right, top - 10, right + 10, top);
		rects[6].set(right, bottom, right + 10, bottom + 10);
		rects[7].set(left - 10, bottom, left, bottom + 10);

		// shaders[i] must stay paired with rects[i], so reordering either array mismatches the
		// gradients.
		for (int i = 0; i < rects.length; i++) {
			paint.setShader(shaders[i]);
			canvas.drawRect(rects[i], paint);
		}
	}
}
