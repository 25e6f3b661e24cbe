// Stand-in for the Vungle SDK's downloader cache, a type ServiceLocator wires; plain, with no
// members.
package com.vungle.warren.downloader;

public interface DownloaderCache {
}
