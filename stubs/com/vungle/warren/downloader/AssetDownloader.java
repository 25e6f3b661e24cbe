// Stand-in for the Vungle SDK's asset downloader, which ServiceLocator wires; plain, it only takes
// its parts.
package com.vungle.warren.downloader;

import com.vungle.warren.utility.NetworkMonitor;

import java.util.concurrent.Executor;

public class AssetDownloader implements Downloader {

    /** The downloader's settings; the stand-in has none. */
    public static final Object DEFAULT_CONFIG = new Object();

    public AssetDownloader(DownloaderCache cache, Object config, NetworkMonitor networkMonitor,
                           Executor jobExecutor, Executor uiExecutor) {
    }
}
