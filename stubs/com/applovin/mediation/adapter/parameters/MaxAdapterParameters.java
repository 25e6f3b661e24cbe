// Stand-in for the AppLovin MAX SDK (an ad service): what MAX hands a network adapter.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterParameters {
    Bundle getServerParameters();
}
