// Stand-in for the Tapjoy SDK (an ad service): the result of connecting.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
