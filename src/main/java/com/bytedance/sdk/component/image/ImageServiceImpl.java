/*
 * Implements ImageLoader on top of one ImageManager, built at creation from the given
 * configuration or from a default one when none is given. load starts a request builder bound to
 * that manager. openFile looks a key up first in the byte caches and then in the stream caches
 * that already exist, and saveFile writes text through the stream cache for a directory path. The
 * two file methods return null or false when the manager is absent or the key they need is empty.
 */
package com.bytedance.sdk.component.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bytedance.sdk.component.imageloader.ByteCache;
import com.bytedance.sdk.component.imageloader.ByteStreamCache;
import com.bytedance.sdk.component.imageloader.ImageLoader;
import com.bytedance.sdk.component.imageloader.ImageLoaderConfig;
import com.bytedance.sdk.component.imageloader.ImageRequestBuilder;
import com.bytedance.sdk.component.image.util.HexDigest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collection;

public class ImageServiceImpl implements ImageLoader {
   /**
    * Volatile, so a manager set by init is visible to threads calling the file methods.
    */
   private volatile ImageManager imageManager;

   private ImageServiceImpl() {
   }

   /**
    * The only way to get an instance, since the constructor is private; init always runs before
    * the instance is returned.
    */
   public static ImageLoader create(Context context, ImageLoaderConfig config) {
      ImageServiceImpl imageServiceImpl = new ImageServiceImpl();
      imageServiceImpl.init(context, config);
      return imageServiceImpl;
   }

   private void init(Context context, ImageLoaderConfig config) {
      // Only logs a warning; the manager is still replaced below.
      if (this.imageManager != null) {
         Log.w("ImageLoader", "already init!");
      }

      ImageLoaderConfig imageLoaderConfig = config != null ? config : ImageLoaderConfigImpl.create(context);
      this.imageManager = new ImageManager(context, imageLoaderConfig);
   }

   @Override
   public ImageRequestBuilder load(String key) {
      return new ImageRequestImpl.ImageRequestBuilderImpl(this.imageManager).setKey(key);
   }

   @Override
   @Nullable
   public InputStream openFile(String key, String requestKey) {
      if (this.imageManager == null) {
         return null;
      } else {
         if (TextUtils.isEmpty(requestKey)) {
            // With both keys empty there is nothing to look up; otherwise the lookup key becomes
            // the MD5 hex of key, the same fallback saveFile uses for its file name.
            if (TextUtils.isEmpty(key)) {
               return null;
            }

            requestKey = HexDigest.md5(key);
         }

         // Only byte caches that getResource has already created are searched, in map order, and
         // the first non-null hit is returned.
         Collection<ByteCache> byteCaches = this.imageManager.getLoadedResources();
         if (byteCaches != null) {
            for (ByteCache byteCache : byteCaches) {
               byte[] bytes = byteCache.get(requestKey);
               if (bytes != null) {
                  return new ByteArrayInputStream(bytes);
               }
            }
         }

         // Stream caches are tried only after every byte cache misses; each is asked for a stream
         // under the same request key.
         Collection<ByteStreamCache> collection = this.imageManager.getLoaders();
         if (collection != null) {
            for (ByteStreamCache byteStreamCache : collection) {
               InputStream inputStream = byteStreamCache.openStream(requestKey);
               if (inputStream != null) {
                  return inputStream;
               }
            }
         }

         return null;
      }
   }

   @Override
   public boolean saveFile(String key, String data, String text) {
      if (this.imageManager == null) {
         return false;
      } else if (TextUtils.isEmpty(key)) {
         return false;
      } else {
         // The arguments stand as ImageLoader names them: directory (key), file name (data), text.
         // An empty file name falls back to the directory's MD5 hex, as in openFile, and an empty
         // directory always fails. The loader comes from the per-directory cache for that path.
         if (TextUtils.isEmpty(data)) {
            if (TextUtils.isEmpty(key)) {
               return false;
            }

            data = HexDigest.md5(key);
         }

         ByteStreamCache byteStreamCache = this.imageManager.loadFromPath(key);
         // A null stream cache gives false; otherwise the result of save is returned as is.
         return byteStreamCache != null ? byteStreamCache.save(data, text) : false;
      }
   }
}
