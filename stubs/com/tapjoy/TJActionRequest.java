// Stand-in for the Tapjoy SDK (an ad service): a purchase or reward request of a placement (the
// stand-in's placements make none).
package com.tapjoy;

public interface TJActionRequest {
}
