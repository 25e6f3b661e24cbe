/*
 * Returns its argument unchanged when it is non-null, and throws a NullPointerException without a
 * message when it is null.
 */
package com.bytedance.sdk.component.image;

import androidx.annotation.Nullable;

public final class Preconditions {
  public static <T> T checkNotNull(@Nullable T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }
}
