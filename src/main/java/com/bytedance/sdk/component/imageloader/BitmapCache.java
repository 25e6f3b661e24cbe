package com.bytedance.sdk.component.imageloader;

import android.graphics.Bitmap;

/**
 * 可直接存取bitmap数据
 */
public interface BitmapCache extends Cache<String, Bitmap> {}
