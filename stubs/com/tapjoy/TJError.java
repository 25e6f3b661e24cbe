// Stand-in for the Tapjoy SDK (an ad service): a request error.
package com.tapjoy;

public class TJError {
    static final TJError NO_FILL = new TJError();
}
