// Stand-in for the Google Mobile Ads SDK (an ad service): an ad request and its builder; the
// stand-in's ads do not depend on the request's options.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /** The SDK's no-fill error code. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder setAdString(String adString) {
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
