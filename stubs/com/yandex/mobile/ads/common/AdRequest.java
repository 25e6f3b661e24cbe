// Stand-in for the Yandex Mobile Ads SDK (an ad service): an ad request (the app sets nothing).
package com.yandex.mobile.ads.common;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
