// Stand-in for the Smaato SDK's native ad presenter, a type NativeAdPresenterComponent names;
// plain, with no members.
package com.smaato.sdk.nativead;

public interface NativeAdPresenter {
}
