// Stand-in for the Smaato SDK's native ad: only its lifecycle states and events, in the order the
// state machine relies on.
package com.smaato.sdk.nativead;

public interface NativeAd {

    enum State { CREATED, LOADED, PRESENTED, IMPRESSED, CLICKED, COMPLETED, EXPIRED, DELETED }

    enum Event { LOAD, ADD_IN_VIEW, IMPRESSION, CLICK, EXPIRE }
}
