// Stand-in for the Google Mobile Ads SDK (an ad service): a reward; the stand-in's ad units
// name no reward type or amount.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    public String getType() {
        return "";
    }

    public int getAmount() {
        return 0;
    }
}
