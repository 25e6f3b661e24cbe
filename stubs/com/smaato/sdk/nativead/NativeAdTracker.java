// Stand-in for the Smaato SDK's native ad tracker, a type NativeAdResponse lists; plain, with no
// members.
package com.smaato.sdk.nativead;

public interface NativeAdTracker {
}
