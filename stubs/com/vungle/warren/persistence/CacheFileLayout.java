// Stand-in for the Vungle SDK's file layout, which ServiceLocator wires; plain, it only takes its
// parts.
package com.vungle.warren.persistence;

public class CacheFileLayout implements FileLayout {

    public CacheFileLayout(CacheManager cacheManager) {
    }
}
