package com.zenmera.Model;

/**
 * The outcome of one attempt to show an ad.
 */
public class Ad {
    /**
     * Set once in the constructor, so an outcome never changes afterwards.
     */
    private final boolean shown;

    public Ad(boolean shown) {
        this.shown = shown;
    }

    public boolean shown() {
        return shown;
    }
}
