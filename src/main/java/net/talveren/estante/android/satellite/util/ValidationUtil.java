/*
 * Static regex checks on strings. Each call compiles its pattern again and uses matches(), so the
 * whole string must fit.
 */
package net.talveren.estante.android.satellite.util;

import java.util.regex.Pattern;

/**
 * 入力チェックなどで使う汎用クラス
 */
public class ValidationUtil {
    public static boolean isEmail(String address) {
        final Pattern email = Pattern.compile("^[a-zA-Z0-9\\._\\-\\+]+@[a-zA-Z0-9\\-]+\\.[a-zA-Z\\-\\.]+[a-zA-Z]$");
        return email.matcher(address).matches();
    }

    /**
     * 半角文字、かつ半角英数記号かチェックする
     */
    public static boolean isHalfWidthChar(String str) {
        // Accepts only 0x21 to 0x7E, which is printable ASCII without the space. Because of the
        // "+", an empty string fails.
        Pattern pattern = Pattern.compile("^[\\x21-\\x7E]+$");
        return pattern.matcher(str).matches();
    }
}
