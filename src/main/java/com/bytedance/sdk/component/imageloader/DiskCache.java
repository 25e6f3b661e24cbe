/*
 * Read-only disk cache settings: on/off switch, directory, size cap, persistence flag and version
 * number.
 */
package com.bytedance.sdk.component.imageloader;

import java.io.File;

/**
 * 磁盘缓存配置器
 */
public interface DiskCache {

  boolean isEnabled();

  File getDirectory();

  long getMaxSize();

  boolean isPersistent();

  int getVersion();
}
