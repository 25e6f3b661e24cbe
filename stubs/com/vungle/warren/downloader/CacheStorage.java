// Stand-in for the Vungle SDK's cache storage, which ServiceLocator wires; plain, it only takes its
// parts.
package com.vungle.warren.downloader;

import com.vungle.warren.persistence.CacheManager;

public class CacheStorage {

    public CacheStorage(CacheManager cacheManager, String name) {
    }
}
