/*
 * Sizes a TextView to fit a given string.
 */
package jp.welvimex.android.chogazo.viewer.util;

import android.widget.TextView;

/**
 * View関連のユーティリティ.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * TextViewの幅を、文字列を表示できる幅（文字列の幅＋パディング）にする.
     */
    public static void adjustTextViewWidth(TextView textView, String text) {
        // Rounded up so that a measured 101.3 px becomes 102 rather than 101, and the last glyph
        // is not clipped.
        int width = (int) Math.ceil(textView.getPaint().measureText(text));
        textView.setWidth(width + textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight());
    }
}
