// Stand-in for the AdColony 2.x SDK's ad listener interface (its own short name ac), which can't
// be had here: b is called when an ad starts, a when the attempt is over.
package com.jirbo.adcolony;

public interface ac {
    void a(aa ad);

    void b(aa ad);
}
