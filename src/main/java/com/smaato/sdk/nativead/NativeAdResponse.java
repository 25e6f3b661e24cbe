/*
 * Holds one parsed native ad response as an immutable AutoValue with assets, ad info, headers, an
 * optional click URL and trackers. New instances come from a builder whose headers and trackers
 * default to empty, and toBuilder copies an existing response so single properties can be changed
 * before rebuilding.
 */
package com.smaato.sdk.nativead;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.smaato.sdk.net.Headers;

import java.util.Collections;
import java.util.List;

@AutoValue
@AutoValue.CopyAnnotations
abstract class NativeAdResponse {

    @NonNull
    abstract NativeAdAssets getAssets();

    @NonNull
    abstract AdInfo getAdInfo();

    @NonNull
    abstract Headers getHeaders();

    @Nullable
    abstract String getClickUrl();

    @NonNull
    abstract List<NativeAdTracker> getTrackers();

    /**
     * Built once when the class loads, with an empty value for every property, including an empty
     * click URL rather than null; empty() returns this same instance on each call.
     */
    @NonNull
    private static final NativeAdResponse EMPTY = builder()
            .setHeaders(Headers.empty())
            .setAdInfo(AdInfo.create("", Collections.emptyList()))
            .setAssets(NativeAdAssets.builder().build())
            .setTrackers(Collections.emptyList())
            .setClickUrl("")
            .build();

    @NonNull
    static NativeAdResponse empty() {
        return EMPTY;
    }

    @NonNull
    static Builder builder() {
        // Headers and trackers are preset, so callers need only set ad info and assets;
        // AutoValue's build throws if a non-nullable property is never set, while the click URL
        // may stay null.
        return new AutoValue_NativeAdResponse.Builder()
                .setHeaders(Headers.empty())
                .setTrackers(Collections.emptyList());
    }

    @NonNull
    final Builder toBuilder() {
        return builder()
                .setAdInfo(getAdInfo())
                .setAssets(getAssets())
                .setTrackers(getTrackers())
                .setHeaders(getHeaders())
                .setClickUrl(getClickUrl());
    }

    @AutoValue.Builder
    abstract static class Builder {

        @NonNull
        abstract Builder setAdInfo(@NonNull AdInfo adInfo);

        @NonNull
        abstract Builder setAssets(@NonNull NativeAdAssets assets);

        @NonNull
        abstract Builder setHeaders(@NonNull Headers headers);

        @NonNull
        abstract Builder setClickUrl(@Nullable String clickUrl);

        @NonNull
        abstract Builder setTrackers(@NonNull List<NativeAdTracker> trackers);

        @NonNull
        abstract NativeAdResponse build();
    }
}
