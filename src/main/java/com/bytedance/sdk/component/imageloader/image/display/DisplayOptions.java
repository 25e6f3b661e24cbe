package com.bytedance.sdk.component.imageloader.image.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * How a request's image is to be decoded: its target size (0 for the full size), scale type and
 * bitmap config.
 */
public class DisplayOptions {

  public static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.FIT_CENTER;
  /**
   * ARGB_8888 takes four bytes per pixel.
   */
  public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

  /**
   * A width or height of 0 makes DecodeTask skip down-sampling and decode the full size.
   */
  public final int width;
  public final int height;
  public final ImageView.ScaleType scaleType;
  public final Bitmap.Config config;

  public DisplayOptions(int width, int height, ImageView.ScaleType scaleType, Bitmap.Config config) {
    this.width = width;
    this.height = height;
    this.scaleType = scaleType;
    this.config = config;
  }
}
