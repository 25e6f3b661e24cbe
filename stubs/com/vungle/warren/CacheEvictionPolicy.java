// Stand-in for the Vungle SDK's cache eviction policy, which ServiceLocator wires; plain, it only
// takes its parts.
package com.vungle.warren;

import com.vungle.warren.persistence.CacheManager;

public class CacheEvictionPolicy {

    public CacheEvictionPolicy(CacheManager cacheManager, RuntimeValues runtimeValues, float share) {
    }
}
