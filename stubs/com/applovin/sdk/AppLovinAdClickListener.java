// Stand-in for the AppLovin SDK (an ad service): an ad's click.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
