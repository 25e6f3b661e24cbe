// Stand-in for the Vungle SDK's asset downloader, a type ServiceLocator wires; plain, with no
// members.
package com.vungle.warren.downloader;

public interface Downloader {
}
