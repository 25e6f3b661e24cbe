/*
 * Holds one image-loader configuration and hands out the collaborators that image requests use: an
 * executor, a request factory, a key generator and a request monitor, each built on first use from
 * the configuration when it supplies one and otherwise from a library default. Byte caches, bitmap
 * caches and stream caches are kept per disk-cache directory, in three maps keyed by that
 * directory's path string. Callers that name the same directory therefore share one instance of
 * each, and a null DiskCache means CacheConfig's default. Stream caches created here run their
 * work on the shared executor.
 */
package com.bytedance.sdk.component.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.sdk.component.imageloader.BitmapCache;
import com.bytedance.sdk.component.imageloader.ByteCache;
import com.bytedance.sdk.component.imageloader.ByteStreamCache;
import com.bytedance.sdk.component.imageloader.DiskCache;
import com.bytedance.sdk.component.imageloader.ImageLoaderConfig;
import com.bytedance.sdk.component.imageloader.KeyGenerator;
import com.bytedance.sdk.component.imageloader.RequestFactory;
import com.bytedance.sdk.component.imageloader.RequestMonitor;
import com.bytedance.sdk.component.imageloader.image.cache.CacheConfig;
import com.bytedance.sdk.component.imageloader.image.cache.disk.DiskByteStreamCache;
import com.bytedance.sdk.component.imageloader.image.cache.memory.BitmapMemoryCaches;
import com.bytedance.sdk.component.imageloader.image.cache.memory.ByteMemoryCaches;
import com.bytedance.sdk.component.imageloader.image.display.DisplayOptions;
import com.bytedance.sdk.component.imageloader.request.DefaultRequestFactory;
import com.bytedance.sdk.component.imageloader.support.DefaultKeyGenerator;
import com.bytedance.sdk.component.imageloader.support.ImageExecutors;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class ImageManager {
   private final ImageLoaderConfig config;
   /**
    * Shared with callers through getPendingRequests; it is a ConcurrentHashMap, unlike the three
    * per-directory maps below, which are plain HashMaps.
    */
   private Map<String, List<ImageRequestImpl>> pendingRequests = new ConcurrentHashMap<>();
   /**
    * Each of these three maps is filled only by its matching getter, keyed by
    * DiskCache.getDirectory().toString(), and never has entries removed here.
    */
   private Map<String, BitmapCache> drawables = new HashMap<>();
   private Map<String, ByteCache> resources = new HashMap<>();
   private Map<String, ByteStreamCache> loaders = new HashMap<>();
   private RequestFactory decoder;
   private KeyGenerator memoryCache;
   private ExecutorService executor;
   private RequestMonitor diskCache;

   /**
    * Every create method reads the stored config, so the getters rely on this constructor having
    * set it; CacheConfig is initialized here with the configured disk cache.
    */
   public ImageManager(Context context, ImageLoaderConfig config) {
      this.config = Preconditions.checkNotNull(config);
      CacheConfig.init(context, config.getDiskCache());
   }

   /**
    * A configured ByteCache is returned as it is, unlike createDrawable, which wraps a configured
    * BitmapCache; otherwise a memory byte cache is built from the disk cache's version.
    */
   private ByteCache createResource(DiskCache diskCache) {
      ByteCache cache = this.config.getByteCache();
      return cache != null ? cache : ByteMemoryCaches.create(diskCache.getVersion());
   }

   /**
    * Same pattern as the other create methods: a non-null value from the config wins, otherwise a
    * default is built; the lazy getter caches whichever one results.
    */
   private RequestFactory createDecoder() {
      RequestFactory decoder = this.config.getRequestFactory();
      return decoder == null ? DefaultRequestFactory.create() : decoder;
   }

   private RequestMonitor createDiskCache() {
      RequestMonitor diskCache = this.config.getRequestMonitor();
      // Without a configured monitor, a RequestMonitorDelegate is used.
      return diskCache == null ? new RequestMonitorDelegate() : diskCache;
   }

   private ExecutorService createExecutor() {
      ExecutorService executor = this.config.getExecutor();
      return executor != null ? executor : ImageExecutors.defaultExecutor();
   }

   private KeyGenerator createMemoryCache() {
      KeyGenerator memoryCache = this.config.getKeyGenerator();
      return memoryCache != null ? memoryCache : DefaultKeyGenerator.create();
   }

   private BitmapCache createDrawable(DiskCache diskCache) {
      BitmapCache drawable = this.config.getBitmapCache();
      // A configured cache goes through BitmapMemoryCaches.wrap before use; otherwise a fresh
      // memory bitmap cache is created from the disk cache's version.
      return drawable != null ? BitmapMemoryCaches.wrap(drawable) : BitmapMemoryCaches.create(diskCache.getVersion());
   }

   private ByteStreamCache createLoader(DiskCache diskCache) {
      ByteStreamCache loader = this.config.getStreamCache();
      if (loader != null) {
         return loader;
      } else {
         // Calling getExecutor here means that building the first disk stream cache also creates
         // the shared executor, if it does not exist yet.
         return new DiskByteStreamCache(diskCache.getDirectory(), diskCache.getMaxSize(), this.getExecutor());
      }
   }

   // Reverses an index-based XOR on each character; the surrounding state machine always ends in the decode block.
   public static String decodeString(String source) {
      restart:
      while (true) {
         // Tracing the start values: state 74 takes the empty case, branch 55 hits the default and
         // leaves the advance block, which sets state 73 and branch 96; on the second pass, branch
         // 96 breaks the decode block and falls into the loop below.
         int state = 74;
         int branch = 55;
         while (true) {
            int index = 0;
            advance: {
               decode: {
                  check: {
                     switch (state) {
                     case 72:
                        continue restart;
                     case 73:
                        switch (branch) {
                        case 94:
                           break advance;
                        case 95:
                           break check;
                        case 96:
                           break decode;
                        default:
                           break;
                        }
                        break;
                     case 74:
                        break;
                     default:
                        state = 72;
                        continue;
                     }
                     switch (branch) {
                     case 57:
                        break;
                     default:
                        break advance;
                     }
                  }
                  probe: {
                     switch (1) {
                     case 60:
                        if ((0 - 1) * 0 * (0 * 2 - 1) % 6 != 0) {
                           break;
                        }
                        continue restart;
                     case 61:
                        break;
                     case 62:
                        break probe;
                     default:
                        break decode;
                     }
                     if ((18 - 1) * 18 * (18 * 2 - 1) % 6 == 0) {
                        break advance;
                     }
                  }
                  int filler = 99 * 99 - 18 * 18 * 34;
                  break;
               }
               // A null source throws NullPointerException here.
               char[] charArray = source.toCharArray();
               for (; index < charArray.length; index++) {
                  // Each character is XORed with its own position, so "abc" becomes "aca" ('b' 98
                  // ^ 1 = 99, 'c' 99 ^ 2 = 97), and running the result through again restores
                  // "abc".
                  charArray[index] ^= index;
               }
               return new String(charArray);
            }
            state = 73;
            branch = 96;
         }
      }
   }

   public ExecutorService getExecutor() {
      // The first call fixes the instance; later calls return it, even if the config would now
      // return another.
      if (this.executor == null) {
         this.executor = this.createExecutor();
      }

      return this.executor;
   }

   public RequestMonitor getDiskCache() {
      if (this.diskCache == null) {
         this.diskCache = this.createDiskCache();
      }

      return this.diskCache;
   }

   /**
    * Returns one stream cache per directory; a null argument means CacheConfig's default disk
    * cache, so null and an explicit default share the same entry.
    */
   public ByteStreamCache getLoader(DiskCache diskCache) {
      if (diskCache == null) {
         diskCache = CacheConfig.defaultDiskCache();
      }

      String key = diskCache.getDirectory().toString();
      ByteStreamCache loader = this.loaders.get(key);
      if (loader == null) {
         loader = this.createLoader(diskCache);
         this.loaders.put(key, loader);
      }

      return loader;
   }

   public RequestFactory getDecoder() {
      if (this.decoder == null) {
         this.decoder = this.createDecoder();
      }

      return this.decoder;
   }

   /**
    * Keyed and defaulted the same way as getLoader, but the result comes from the bitmap-cache
    * map.
    */
   public BitmapCache getDrawable(DiskCache diskCache) {
      if (diskCache == null) {
         diskCache = CacheConfig.defaultDiskCache();
      }

      String key = diskCache.getDirectory().toString();
      BitmapCache drawable = this.drawables.get(key);
      if (drawable == null) {
         drawable = this.createDrawable(diskCache);
         this.drawables.put(key, drawable);
      }

      return drawable;
   }

   /**
    * Width and height pass through unchanged; only a null scale type or bitmap config is replaced
    * by the DisplayOptions defaults.
    */
   public DisplayOptions toDisplayOptions(ImageRequestImpl request) {
      ImageView.ScaleType scaleType = request.getScaleType();
      if (scaleType == null) {
         scaleType = DisplayOptions.DEFAULT_SCALE_TYPE;
      }

      Bitmap.Config config = request.getBitmapConfig();
      if (config == null) {
         config = DisplayOptions.DEFAULT_CONFIG;
      }

      return new DisplayOptions(request.getWidth(), request.getHeight(), scaleType, config);
   }

   public ByteStreamCache loadFromPath(String path) {
      // Goes through getLoader, so paths whose disk cache reports the same directory reuse one
      // stream cache.
      return this.getLoader(CacheConfig.diskCacheFor(new File(path)));
   }

   public Collection<ByteCache> getLoadedResources() {
      // Returns the map's live values view, so caches created later by getResource appear in it;
      // openFile in ImageServiceImpl scans this.
      return this.resources.values();
   }

   public KeyGenerator getMemoryCache() {
      if (this.memoryCache == null) {
         this.memoryCache = this.createMemoryCache();
      }

      return this.memoryCache;
   }

   public Map<String, List<ImageRequestImpl>> getPendingRequests() {
      // Returns the map itself, not a copy, so changes made by callers are seen by every other
      // user of this manager.
      return this.pendingRequests;
   }

   /**
    * Same keying and null default as getLoader; the result comes from the byte-cache map.
    */
   public ByteCache getResource(DiskCache diskCache) {
      if (diskCache == null) {
         diskCache = CacheConfig.defaultDiskCache();
      }

      String key = diskCache.getDirectory().toString();
      ByteCache cache = this.resources.get(key);
      if (cache == null) {
         cache = this.createResource(diskCache);
         this.resources.put(key, cache);
      }

      return cache;
   }

   public Collection<ByteStreamCache> getLoaders() {
      // Live values view of the stream-cache map, which openFile scans after the byte caches.
      return this.loaders.values();
   }
}
