// Stand-in for the AdColony 2.x SDK's plain video ad (its own short name ba), which can't be had
// here: never ready; showing it does nothing.
package com.jirbo.adcolony;

public class ba extends aa {
    public ba(String zoneId) {
        super(zoneId);
    }

    public ba a(ac listener) {
        return this;
    }

    public void d() {
    }
}
