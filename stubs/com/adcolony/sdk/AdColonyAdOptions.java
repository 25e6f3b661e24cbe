// Stand-in for the AdColony SDK (an ad service): request options. The stand-in's ads have no
// dialogs for these switches to turn on or off.
package com.adcolony.sdk;

public class AdColonyAdOptions {
    public AdColonyAdOptions fA(boolean enabled) {
        return this;
    }

    public AdColonyAdOptions zl(boolean enabled) {
        return this;
    }
}
