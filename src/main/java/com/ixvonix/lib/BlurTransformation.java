/*
 * Describes a fixed blur setting for an image transformation, with radius 25 and down-sampling 1.
 * Equality, the hash and the Glide disk cache key are all built from those two numbers.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * An image transformation that blurs an image.
 */
public final class BlurTransformation extends ImageTransformation {

  private static final int MAX_RADIUS = 25;
  private static final int DEFAULT_DOWN_SAMPLING = 1;

  /**
   * Always 25, because no constructor reassigns it; sampling is likewise always 1, so any two
   * instances are equal.
   */
  public final int radius = MAX_RADIUS;
  public final int sampling = DEFAULT_DOWN_SAMPLING;

    public BlurTransformation() {
    }

  @Override
  public boolean equals(Object o) {
    if (o instanceof BlurTransformation) {
      BlurTransformation other = (BlurTransformation) o;
      return other.radius == radius && other.sampling == sampling;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With radius 25 and sampling 1, this is 737513610 + 25000 + 10 = 737538620 for every
    // instance.
    return 737513610 + radius * 1000 + sampling * 10;
  }

  @Override
  public String toString() {
    return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Radius and sampling are appended as decimal text with no separator, so the key text ends in
    // "251", encoded with Key.CHARSET.
    messageDigest.update(("jp.wasabeef.glide.transformations.BlurTransformation.1" + radius + sampling).getBytes(Key.CHARSET));
  }
}
