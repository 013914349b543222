/*
 * Shows one long toast at a time and treats it as visible for 4000 ms after showToast, judged by
 * wall-clock time rather than by asking the Toast.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.widget.Toast;

/**
 * Toastの表示を管理する.<br>
 */
public class ToastManager {

    /** 表示時間. */
    protected static final int SHOWTIME_LONG = 4000;

    /** Toast. */
    protected Toast mToast = null;

    /** 表示開始時間. */
    protected long mShowStartTime = 0;

    /**
     * Toastを表示する.<br>
     * @param context コンテキスト
     * @param text 表示するテキスト
     * @return Toastの表示を行えばtrueを返す.<br>
     *         表示していなければfalseが返る
     */
    public boolean showToast(final Context context, final CharSequence text) {
        boolean ret = false;
        // While that window is open the new text is dropped and false is returned.
        if (!isShowing()) {
            mToast = Toast.makeText(
                    context,
                    text,
                    Toast.LENGTH_LONG);
            mToast.show();
            mShowStartTime = System.currentTimeMillis();
            ret = true;
        }

        return ret;
    }

    /**
     * 表示中か.<br>
     * 
     * @return 表示中ならtrueが、非表示の場合falseが返る
     */
    public boolean isShowing() {
        boolean bShowing = false;
        if (mToast != null && mShowStartTime != 0) {
            long now = System.currentTimeMillis();
            // Example: for a toast shown at time t, a check at t+3999 reports showing and a check
            // at t+4000 does not.
            if (now - mShowStartTime < SHOWTIME_LONG) {
                bShowing = true;
            } else {
                bShowing = false;
            }
        }
        return bShowing;
    }

    /**
     * Toastを破棄する.
     */
    public void discard() {
        if (isShowing()) {
            mToast.cancel();
            mShowStartTime = 0;
        }
        // The reference is dropped even when the toast isn't showing, so isShowing stays false
        // until the next showToast.
        mToast = null;
    }
}
