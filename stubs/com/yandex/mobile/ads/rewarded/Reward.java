// Stand-in for the Yandex Mobile Ads SDK (an ad service): the reward of a rewarded ad.
package com.yandex.mobile.ads.rewarded;

public class Reward {
}
