package com.bytedance.sdk.component.imageloader.support;

import com.bytedance.sdk.component.image.util.HexDigest;
import com.bytedance.sdk.component.imageloader.ImageRequest2;
import com.bytedance.sdk.component.imageloader.KeyGenerator;

public final class DefaultKeyGenerator implements KeyGenerator {

  private DefaultKeyGenerator() {
  }

  public static KeyGenerator create() {
    return new DefaultKeyGenerator();
  }

  /**
   * One bitmap per load key, size and scale type.
   */
  @Override
  public String generateKey(ImageRequest2 request) {
    // For example "k#100x200#CENTER_CROP". Each size or scale type of one image is a separate
    // memory entry.
    return request.getKey() + "#" + request.getWidth() + "x" + request.getHeight() + "#"
        + request.getScaleType();
  }

  /**
   * The MD5 hex of the load key, the name openFile looks for when it is given no file name.
   */
  @Override
  public String generateFileName(ImageRequest2 request) {
    // Size and scale type are left out, so all sizes of one image share one stored copy of its
    // bytes.
    return HexDigest.md5(request.getKey());
  }
}
