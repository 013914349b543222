/*
 * View that paints itself semi-transparent grey and waits for a tap. When a tap is accepted, it
 * draws a yellow five-pointed star at the tap point and reports that point to the registered
 * FeelGoodListener. Touches pass through the GestureDetector to the shared gesture listener. The
 * DisableHandler gates taps: while it reports disabled, taps are ignored, and onDisableFinished
 * makes the view clickable again. The stored point stays drawn until resetFeelGoodPoint clears it.
 */
package net.talveren.estante.android.satellite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import jp.welvimex.android.chogazo.viewer.util.LogUtil;
import jp.welvimex.android.chogazo.viewer.view.EbookMode;
import jp.welvimex.android.chogazo.viewer.view.EbookView;

import net.talveren.estante.android.satellite.util.DisableHandler;

public class FeelGoodView extends View implements DisableHandler.DisableListener {
    /**
     * Mid grey at alpha 196 of 255, so whatever lies behind the view stays partly visible.
     */
    private static final int BACKGROUND_R = 128;
    private static final int BACKGROUND_G = 128;
    private static final int BACKGROUND_B = 128;
    private static final int BACKGROUND_A = 196;

    protected EbookView mEbookView;
    protected EbookMode mEbookMode;
    protected GestureDetector mGestureDetector;
    protected FeelGoodListener mFeelGoodListener;

    protected PointF mFeelGoodPoint = null;

    protected GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Returning true makes onTouchEvent report the down as consumed, so the view keeps
        // receiving the rest of the gesture, which onSingleTapUp depends on.
        @Override
        public boolean onDown(MotionEvent e) {
            // intercept touch event
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The handler is marked disabled before the listener is notified, so a second tap
            // during the callback is dropped. The point is stored before invalidate so that onDraw
            // can paint the star.
            if (!mDisableHandler.isDisabled()) {
                setClickable(false);
                mDisableHandler.setDisabled();
                mFeelGoodPoint = new PointF(e.getX(), e.getY());
                if (mFeelGoodListener != null) {
                    mFeelGoodListener.onClickFeelGoodView(mFeelGoodPoint);
                }
                invalidate();

            }
            return true;
        }
    };


    public FeelGoodView(Context context, EbookView ebookView, EbookMode ebookMode) {
        super(context);
        mEbookView = ebookView;
        mEbookMode = ebookMode;

        // With long press off, a finger held still still ends in onSingleTapUp rather than a
        // long-press callback.
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mGestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Field initialisers run before the constructor body wherever they appear, so the handler
     * exists before any touch arrives.
     */
    protected DisableHandler mDisableHandler = new DisableHandler(this);

    @Override
    public void onDisableFinished() {
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setARGB(BACKGROUND_A, BACKGROUND_R, BACKGROUND_G, BACKGROUND_B);
        canvas.drawRect(0,0,getWidth(),getHeight(),paint);

        if (mFeelGoodPoint != null) {
            paint.setColor(Color.YELLOW);
            paint.setStrokeWidth(5);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            Path path = new Path();
            path.reset();
            PointF center = mFeelGoodPoint;
            // Offsets of a regular pentagon of radius 30 built from 72 and 144 degree angles:
            // radian1 ≈ 28.5, radian2 ≈ 17.6, radian3 ≈ 9.3, radian4 ≈ -24.3.
            float radius = 30;
            float radian1 = (float) (radius*Math.sin((float) Math.PI*2/5));
            float radian2 = (float) (radius*Math.sin((float) Math.PI*4/5));
            float radian3 = (float) (radius*Math.cos((float) Math.PI*2/5));
            float radian4 = (float) (radius*Math.cos((float) Math.PI*4/5));
            // Visiting every second vertex traces a pentagram: top, lower left at y+24.3, upper
            // right, upper left, lower right, then back to the top. The default winding fill type
            // fills the centre pentagon as well.
            path.moveTo(center.x,center.y-radius);
            path.lineTo(center.x-radian2,center.y-radian4);
            path.lineTo(center.x+radian1, center.y-radian3);
            path.lineTo(center.x-radian1, center.y-radian3);
            path.lineTo(center.x+radian2, center.y-radian4);
            path.lineTo(center.x,center.y-radius);

            canvas.drawPath(path,paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        LogUtil.v("action=%d", action);
        return mGestureDetector.onTouchEvent(event);
    }

    public void setOnFeelGoodListener(FeelGoodListener listener) {
        mFeelGoodListener = listener;
    }

    public void resetFeelGoodPoint() {
        mFeelGoodPoint = null;
    }

    public interface FeelGoodListener {
        void onClickFeelGoodView(PointF point);
    }
}
