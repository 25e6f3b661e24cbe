// Stand-in for the IronSource SDK (an ad service): a load or show error.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public static final IronSourceError NO_FILL = new IronSourceError();
}
