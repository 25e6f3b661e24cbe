// Stand-in for the AppLovin MAX SDK (an ad service): what MAX hands a network adapter's init.
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterInitializationParameters extends MaxAdapterParameters {
}
