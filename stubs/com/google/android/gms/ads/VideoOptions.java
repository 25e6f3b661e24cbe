// Stand-in for the Google Mobile Ads SDK (an ad service): video options of a native ad (the
// stand-in's ads have no video, so they change nothing).
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
