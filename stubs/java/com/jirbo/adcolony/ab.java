// Stand-in for the AdColony 2.x SDK's availability listener interface (its own short name ab),
// which can't be had here.
package com.jirbo.adcolony;

public interface ab {
    void a(boolean isAvailable, String zoneId);
}
