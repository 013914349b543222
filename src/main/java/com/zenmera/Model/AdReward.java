package com.zenmera.Model;

/**
 * A reward reported by either network, as that network reported it.
 */
public class AdReward {
    /**
     * Values are kept exactly as the network reported them, unchecked.
     */
    private final boolean success;
    private final String name;
    private final int amount;

    public AdReward(boolean success, String name, int amount) {
        this.success = success;
        this.name = name;
        this.amount = amount;
    }
}
