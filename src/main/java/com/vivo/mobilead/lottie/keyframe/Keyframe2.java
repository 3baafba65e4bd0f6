package com.vivo.mobilead.lottie.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.common.decrypt_string;
import com.vivo.mobilead.lottie.LottieComposition;

/**
 * A keyframe covering startFrame to endFrame. Its progress bounds are fractions of the
 * composition's duration. They are computed on first use and then cached.
 */
public class Keyframe2<T>{
  private final LottieComposition composition;
  public final T startValue;
  public T endValue;
  public final Interpolator interpolator;

  public final float startFrame;
  public Float endFrame;

  /**
   * These sentinels mean "not cached yet". A real value equal to the sentinel is simply recomputed
   * on every call.
   */
  private float cachedStartValueFloat = -3987645.8f;
  private float cachedEndValueFloat = -3987645.8f;
  private int cachedStartValueInt = 784923401;
  private int cachedEndValueInt = 784923401;

  /**
   * Float.MIN_VALUE is the smallest positive float, not a negative one. Here it marks a progress
   * that has not been computed yet.
   */
  private float startProgress = Float.MIN_VALUE;
  private float endProgress = Float.MIN_VALUE;

  public PointF inTangent = null;
  public PointF outTangent = null;

  public Keyframe2(LottieComposition composition, T startValue, T endValue,
                   Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * A static keyframe with one value everywhere. It has no composition, so its progress always
   * spans 0 to 1, and no interpolator.
   */
  public Keyframe2(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public boolean containsProgress(float progress) {
    // The start is inclusive and the end exclusive, so a boundary progress falls into only one of
    // two adjacent keyframes.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0;
    }
    if (startProgress == Float.MIN_VALUE) {
      // Example: startFrame 30, composition start 0 and duration 60 give 0.5.
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (endProgress == Float.MIN_VALUE) {
      // A null endFrame makes the keyframe run to the end of the composition.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        float startProgress = getStartProgress();
        float durationFrames = endFrame - startFrame;
        // Example: start progress 0.5, frames 30 to 45 and duration 60 give 0.5 + 15/60 = 0.75.
        float endProgress = startProgress + (durationFrames / composition.getDurationFrames());
        this.endProgress = endProgress;
      }
    }
    return endProgress;
  }

  /**
   * Whether this keyframe has no interpolator.
   */
  public boolean isStatic() {
    return interpolator == null;
  }

  public float getStartValueFloat() {
    if (cachedStartValueFloat == -3987645.8f) {
      // This unboxes startValue, so it only works when T is Float.
      cachedStartValueFloat = (float) startValue;
    }
    return cachedStartValueFloat;
  }

  public float getEndValueFloat() {
    if (cachedEndValueFloat == -3987645.8f) {
      cachedEndValueFloat = (float) endValue;
    }
    return cachedEndValueFloat;
  }

  public int getStartValueInt() {
    if (cachedStartValueInt == 784923401) {
      // This unboxes startValue, so it only works when T is Integer.
      cachedStartValueInt = (int) startValue;
    }
    return cachedStartValueInt;
  }

  public int getEndValueInt() {
    if (cachedEndValueInt == 784923401) {
      cachedEndValueInt = (int) endValue;
    }
    return cachedEndValueInt;
  }

  @Override public String toString() {
    return decrypt_string.decrypt(new int[]{4297, 130, 172, 176, 175, 187, 168, 164, 172, 178, 186, 189, 168, 187, 189, 159, 168, 165, 188, 172, 244}) + startValue +
        decrypt_string.decrypt(new int[]{21682, 158, 146, 215, 220, 214, 228, 211, 222, 199, 215, 143}) + endValue +
        decrypt_string.decrypt(new int[]{63688, 228, 232, 187, 188, 169, 186, 188, 142, 186, 169, 165, 173, 245}) + startFrame +
        decrypt_string.decrypt(new int[]{62570, 70, 74, 15, 4, 14, 44, 24, 11, 7, 15, 87}) + endFrame +
        decrypt_string.decrypt(new int[]{47165, 17, 29, 84, 83, 73, 88, 79, 77, 82, 81, 92, 73, 82, 79, 0}) + interpolator +
        '}';
  }
}
