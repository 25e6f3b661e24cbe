// Stand-in for the InMobi SDK (an ad service): facts about a loaded ad (none are read).
package com.inmobi.ads;

public class AdMetaInfo {
    AdMetaInfo() {
    }
}
