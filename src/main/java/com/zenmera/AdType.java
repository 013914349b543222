package com.zenmera;

/**
 * The kind of app listener an AdListenerBridge wraps.
 */
public enum AdType {
    AVAILABLE,
    REWORD,
    AD
}
