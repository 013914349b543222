/*
 * Carries two raw option strings, one for each network, exactly as passed to the constructor; the
 * getters return them unchanged and nothing checks them for null or empty values.
 */
package com.zenmera.Model;

/**
 * The raw option strings handed to each network's configure.
 */
public class ClientOptions {
    private final String sugarClientOptions;
    private final String adColonyClientOptions;

    public ClientOptions(String sugarClientOptions, String adColonyClientOptions) {
        this.sugarClientOptions = sugarClientOptions;
        this.adColonyClientOptions = adColonyClientOptions;
    }

    public String getSugarClientOptions() {
        return sugarClientOptions;
    }

    public String getAdcolonyClientOptions() {
        return adColonyClientOptions;
    }
}
