// Stand-in for the Vungle SDK's downloader cache, which ServiceLocator wires; plain, it only takes
// its parts.
package com.vungle.warren.downloader;

import com.vungle.warren.CacheEvictionPolicy;
import com.vungle.warren.persistence.CacheManager;

public class CleverCache implements DownloaderCache {

    public CleverCache(CacheManager cacheManager, CacheStorage storage,
                       CacheEvictionPolicy evictionPolicy, long maxAgeMillis) {
    }
}
