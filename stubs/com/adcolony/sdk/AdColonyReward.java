// Stand-in for the AdColony SDK (an ad service): a reward.
package com.adcolony.sdk;

public class AdColonyReward {
    AdColonyReward() {
    }
}
