// Stand-in for the AdColony 2.x SDK's V4VC reward listener interface (its own short name ay),
// which can't be had here.
package com.jirbo.adcolony;

public interface ay {
    void a(az reward);
}
