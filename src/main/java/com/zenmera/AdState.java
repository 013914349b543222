package com.zenmera;

/**
 * The last availability a network reported for a combined zone id.
 */
public enum AdState {
    /**
     * The last report from the network said an ad can be shown.
     */
    READY,
    WAIT
}
