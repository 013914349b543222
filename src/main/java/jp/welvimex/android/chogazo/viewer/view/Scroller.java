/*
 * Animates a scroll position in one of two ways: startScroll moves by a fixed offset over a set
 * time along an easing curve, and fling slows a velocity at a constant deceleration inside given
 * bounds. Both methods record a start time and targets in shared fields. The caller then calls
 * computeScrollOffset on each frame and reads getCurrX and getCurrY. The animation counts as done
 * once the duration has passed, abortAnimation is called, or finished is forced.
 */
package jp.welvimex.android.chogazo.viewer.view;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * スクローラ.
 */
public class Scroller {
	
	private final float deceleration;
	private int mode;
	private int startX;
	private int startY;
	private int finalX;
	private int finalY;
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	private int currX;
	private int currY;
	private long startTime;
	private int duration;
	private float durationReciprocal;
	private float deltaX;
	private float deltaY;
	private float viscousFluidNormalize;
	private float viscousFluidScale;
	private float velocity;
	private Interpolator interpolator;
	private boolean finished = true;
	private float coeffY = 1.0F;
	private float coeffX = 0.0F;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param context コンテキスト.
	 */
	public Scroller(Context context) {
		this(context, null);
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param context コンテキスト.
	 * @param interpolator インタポレータ.
	 */
	public Scroller(Context context, Interpolator interpolator) {
		this.interpolator = interpolator;
		// Deceleration in pixels per second squared, made from the screen density, fixed factors
		// and the platform scroll friction, so a larger friction shortens every fling.
		deceleration = context.getResources().getDisplayMetrics().density * 160F * 386.0878F * ViewConfiguration.getScrollFriction();
	}
	
	/**
	 * 粘性流体の補間.
	 */
	private float viscousFluid(float x) {
		// Stretches the 0 to 1 input so that the curve starts slowly and then eases out
		// exponentially.
		x *= viscousFluidScale;
		
		if (x < 1.0F) {
			x -= 1.0F - (float) Math.exp(-x);
		} 
		else {
			x = 1.0F - (float) Math.exp(1.0F - x);
			// Both branches give about 0.3679 at a scaled input of 1, so the curve has no jump
			// where it switches branch.
			x = x * 0.63212055F + 0.36787945F;
		}
		
		// startScroll sets this factor so that an input of 1 maps to exactly 1.
		x *= viscousFluidNormalize;
		
		return x;
	}
	
	/**
	 * スクロールの中止.
	 */
	public void abortAnimation() {
		// Jumps straight to the target, so the next computeScrollOffset call returns false.
		currX = finalX;
		currY = finalY;
		finished = true;
	}
	
	/**
	 * 計算を行う.
	 * 
	 * @return true:スクロール中 false:終了済み.
	 */
	public boolean computeScrollOffset() {
		boolean ret = true;
		
		// Returns false only if the animation had already finished before this call. The call that
		// detects the end still returns true after snapping to the target, which gives the caller
		// one last frame there.
		if (finished) {
			ret = false;
		}
		else {
			int elapsed;
			float fraction;
			float f3;
			float distance;
			
			elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
			
			if (elapsed < duration) {
				switch (mode) {
				case 0:
					// Fraction of the duration that has passed, from 0 up to just under 1.
					fraction = (elapsed * durationReciprocal);
					
					if (interpolator == null) {
						f3 = viscousFluid(fraction);
					}
					else {
						f3 = interpolator.getInterpolation(fraction);
					}
					
					currX = (startX + Math.round(deltaX * f3));
					currY = (startY + Math.round(deltaY * f3));
					break;
				case 1:
					// Distance travelled along the fling direction is v·t − a·t²/2, with t in
					// seconds. It is split onto each axis by the direction coefficients and
					// clamped to the bounds on every frame.
					f3 = elapsed / 1000.0F;
					distance = velocity * f3 - deceleration * f3 * f3 / 2.0F;
					
					currX = (startX + Math.round(coeffX * distance));
					currX = Math.min(currX, maxX);
					currX = Math.max(currX, minX);
					currY = (startY + Math.round(coeffY * distance));
					currY = Math.min(currY, maxY);
					currY = Math.max(currY, minY);
					break;
				}
			}
			else {
				currX = finalX;
				currY = finalY;
				finished = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * 経過時間を拡張する.
	 * 
	 * @param extend 延長する時間.
	 */
	public void extendDuration(int extend) {
		// Duration counts from the original start time, so the new total is the time elapsed plus
		// the extension. Only the interpolated mode uses the reciprocal.
		duration = (timePassed() + extend);
		durationReciprocal = 1.0F / duration;
		finished = false;
	}
	
	/**
	 * フリングを行う.
	 * 
	 * @param startX 開始X座標.
	 * @param startY 開始Y座標.
	 * @param velocityX 速度X.
	 * @param velocityY 速度Y.
	 * @param minX 最小X.
	 * @param maxX 最大X.
	 * @param minY 最小Y.
	 * @param maxY 最大Y.
	 */
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
		mode = 1;
		finished = false;
		
		float velocity;
		float distance;
		
		velocity = (float) Math.hypot(velocityX, velocityY);
		this.velocity = velocity;
		duration = (int) (1000.0F * velocity / deceleration);
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		// At zero speed both coefficients are set to 1, which avoids dividing by zero. Duration
		// and distance are then 0, so the first computeScrollOffset call snaps to the start.
		coeffX = velocity == 0.0F ? 1.0F : (velocityX / velocity);
		coeffY = velocity == 0.0F ? 1.0F : (velocityY / velocity);
		distance = (int) (velocity * velocity / (2.0F * deceleration));
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		// The end point is clamped to the same bounds as the frames in between.
		finalX = (startX + Math.round(distance * coeffX));
		finalX = Math.min(finalX, this.maxX);
		finalX = Math.max(finalX, this.minX);
		finalY = (startY + Math.round(distance * coeffY));
		finalY = Math.min(finalY, this.maxY);
		finalY = Math.max(finalY, this.minY);
	}
	
	/**
	 * 終了フラグを強制設定する.
	 */
	public final void forceFinished(boolean finished) {
		this.finished = finished;
	}
	
	/**
	 * 現在の速度を取得する.
	 * 
	 * @return 現在の速度.
	 */
	public float getCurrVelocity() {
		// Uses milliseconds since the start and is not clamped, so it keeps falling after the
		// fling has ended.
		return velocity - deceleration * timePassed() / 2000.0F;
	}
	
	/**
	 * 現在のX座標を取得する.
	 * 
	 * @return 現在のX座標.
	 */
	public final int getCurrX() {
		return currX;
	}
	
	/**
	 * 現在のY座標を取得する.
	 * 
	 * @return 現在のY座標.
	 */
	public final int getCurrY() {
		return currY;
	}
	
	/**
	 * スクロール時間の取得.
	 */
	public final int getDuration() {
		return duration;
	}
	
	/**
	 * 最終X座標の取得.
	 */
	public final int getFinalX() {
		return finalX;
	}
	
	/**
	 * 最終Y座標の取得.
	 */
	public final int getFinalY() {
		return finalY;
	}
	
	/**
	 * 開始X座標の取得.
	 */
	public final int getStartX() {
		return startX;
	}
	
	/**
	 * 開始Y座標の取得.
	 */
	public final int getStartY() {
		return startY;
	}
	
	/**
	 * 終了フラグの取得.
	 * 
	 * @return 終了フラグ.
	 */
	public final boolean isFinished() {
		return finished;
	}
	
	/**
	 * 最終X座標を設定.
	 */
	public void setFinalX(int finalX) {
		this.finalX = finalX;
		// Recomputes the offset so the interpolated scroll ends at the new target without changing
		// its duration, and restarts a finished animation.
		deltaX = (this.finalX - startX);
		finished = false;
	}
	
	/**
	 * 最終Y座標を設定.
	 */
	public void setFinalY(int finalY) {
		this.finalY = finalY;
		deltaY = this.finalY - startY;
		finished = false;
	}
	
	/**
	 * スクロール開始.
	 * 
	 * @param startX 開始X座標.
	 * @param startY 開始Y座標.
	 * @param dx X差分.
	 * @param dy Y差分.
	 */
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Uses a default duration of 250 ms.
		startScroll(startX, startY, dx, dy, 250);
	}
	
	/**
	 * スクロール開始.
	 * 
	 * @param startX 開始X座標.
	 * @param startY 開始Y座標.
	 * @param dx X差分.
	 * @param dy Y差分.
	 * @param duration スクロール時間.
	 */
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		mode = 0;
		finished = false;
		this.duration = duration;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		finalX = (startX + dx);
		finalY = (startY + dy);
		deltaX = dx;
		deltaY = dy;
		// With a duration of 0, the first computeScrollOffset call already sees the time as used
		// up and snaps to the target.
		durationReciprocal = (1.0F / this.duration);
		viscousFluidScale = 8.0F;
		// Must be reset to 1 before the next line, or viscousFluid(1) would include the factor
		// from an earlier scroll.
		viscousFluidNormalize = 1.0F;
		viscousFluidNormalize = 1.0F / viscousFluid(1.0F);
	}
	
	/**
	 * 経過時間を取得する.
	 * 
	 * @return 経過時間.
	 */
	public int timePassed() {
		// Measured from the start of the last startScroll or fling.
		return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
	}

}
