// Stand-in for the Glossom ads SDK's SugarUtil, which can't be had here.
package com.glossomads;

public class SugarUtil {
    public static boolean isEmptyValue(String value) {
        return value == null || value.length() == 0;
    }
}
