// Stand-in for the Smaato SDK's native ad assets, built through their builder; plain, with no
// assets.
package com.smaato.sdk.nativead;

public final class NativeAdAssets {

    private NativeAdAssets() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public NativeAdAssets build() {
            return new NativeAdAssets();
        }
    }
}
