// Stand-in for the AdColony 2.x SDK's ad (its own short name aa), which can't be had here: an ad
// for one zone that is never ready and never shown.
package com.jirbo.adcolony;

public class aa {
    private final String zoneId;

    aa(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isReady() {
        return false;
    }

    public boolean shown() {
        return false;
    }
}
