// Stand-in for the Mintegral (MBridge) SDK (an ad service): the reward of a closed rewarded video.
package com.mbridge.msdk.out;

public class RewardInfo {
}
