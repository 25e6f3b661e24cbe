// Stand-in for the Mintegral (MBridge) SDK (an ad service): the answer to a bid.
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String error);

    void onSuccessed(BidResponsed response);
}
