// Stand-in for the myTarget SDK (an ad service): the reward of a rewarded ad.
package com.my.target.ads;

public class Reward {
}
