// Stand-in for the AppLovin MAX SDK (an ad service): the reward of a rewarded ad.
package com.applovin.mediation;

public class MaxReward {
}
