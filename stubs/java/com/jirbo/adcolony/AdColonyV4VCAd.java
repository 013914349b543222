// Stand-in for the AdColony 2.x SDK's rewarded (V4VC) video ad, which can't be had here: never
// ready; showing it does nothing.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends aa {
    public AdColonyV4VCAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyV4VCAd withListener(ac listener) {
        return this;
    }

    public void show() {
    }
}
