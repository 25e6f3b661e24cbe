/*
 * Stores each key's bytes as a file named by the key, and reads it back whole or as a stream. Read
 * failures return null and write failures return false. Every successful put, including save of
 * UTF-8 text, queues trim on the executor.
 */
package com.bytedance.sdk.component.imageloader.image.cache.disk;

import com.bytedance.sdk.component.imageloader.ByteStreamCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;

/**
 * One file per key in a directory. After each write the executor deletes the oldest files until
 * the directory is back under its maximum size.
 */
public class DiskByteStreamCache implements ByteStreamCache {

  private final File directory;
  private final long maxSize;
  private final ExecutorService executor;

  public DiskByteStreamCache(File directory, long maxSize, ExecutorService executor) {
    this.directory = directory;
    this.maxSize = maxSize;
    this.executor = executor;
  }

  @Override
  public byte[] get(String key) {
    try {
      return Files.readAllBytes(new File(directory, key).toPath());
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  public boolean put(String key, byte[] data) {
    directory.mkdirs();
    try (OutputStream out = new FileOutputStream(new File(directory, key))) {
      out.write(data);
    } catch (IOException e) {
      return false;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        trim();
      }
    });
    return true;
  }

  @Override
  public boolean remove(String key) {
    return new File(directory, key).delete();
  }

  @Override
  public InputStream openStream(String key) {
    try {
      return new FileInputStream(new File(directory, key));
    } catch (FileNotFoundException e) {
      return null;
    }
  }

  @Override
  public boolean save(String key, String text) {
    return put(key, text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Synchronized, so two queued trims never list and delete the same files at once.
   */
  private synchronized void trim() {
    File[] files = directory.listFiles();
    if (files == null) {
      return;
    }
    Arrays.sort(files, Comparator.comparingLong(File::lastModified));
    long total = 0;
    for (File file : files) {
      total += file.length();
    }
    // Files are sorted oldest-modified first, so the oldest are deleted first. For example, with
    // maxSize 100 and files of 60, 30 and 40 bytes, the total is 130; deleting the 60 leaves 70
    // and the loop stops.
    for (int i = 0; total > maxSize && i < files.length; i++) {
      total -= files[i].length();
      files[i].delete();
    }
  }
}
