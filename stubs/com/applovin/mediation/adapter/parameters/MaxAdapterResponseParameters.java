// Stand-in for the AppLovin MAX SDK (an ad service): what MAX hands a network adapter's load and
// show: the network's placement id and, for a bidding ad, the bid response.
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters extends MaxAdapterParameters {
    String getThirdPartyAdPlacementId();

    String getBidResponse();
}
