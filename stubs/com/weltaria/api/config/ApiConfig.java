// Stand-in for the house-ad SDK (an ad service): its settings. The no-network house ads are bundled
// with the SDK, so they may always show.
package com.weltaria.api.config;

public class ApiConfig {
    private static final ApiConfig INSTANCE = new ApiConfig();

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    public boolean canShowNoNetAd() {
        return true;
    }
}
