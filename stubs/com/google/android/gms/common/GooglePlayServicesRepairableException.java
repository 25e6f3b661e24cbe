// Stand-in for Play services (outside code that cannot be had): an error the advertising-id
// client may report; the stand-in client never does.
package com.google.android.gms.common;

/**
 * A checked exception in Play services; unchecked here, so no catch is forced.
 */
public class GooglePlayServicesRepairableException extends RuntimeException {
}
