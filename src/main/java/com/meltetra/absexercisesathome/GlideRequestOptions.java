/*
 * Narrows the return type of each chained option setter of Glide's RequestOptions to this
 * subclass, so a chain started here keeps this type without casts at the call site. Every override
 * only calls the superclass method and casts its result. The cast holds because the superclass
 * returns either this same object or, once auto-cloning is on, a copy of the same runtime class.
 * No fields are added, so option values, locking and cloning all live in the superclass.
 */
package com.meltetra.absexercisesathome;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} whose chained calls return this type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

  /**
   * Turns off transition animations for loads that use these options.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  /**
   * Drops every transformation set so far, so the image is shown without cropping or fitting.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions dontTransform() {
    return (GlideRequestOptions) super.dontTransform();
  }

  /**
   * With true, the load reads only from the memory and disk caches and fails instead of fetching
   * from the source.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
    return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
  }

  /**
   * Locks these options and makes each later setter return a modified copy instead of changing
   * this object, which is why every setter's result has to be kept and not ignored.
   */
  @NonNull
  @Override
  public GlideRequestOptions autoClone() {
    return (GlideRequestOptions) super.autoClone();
  }

  /**
   * Freezes the options so later setters on this object throw instead of changing state that other
   * requests may share; use clone to derive new options from it.
   */
  @NonNull
  @Override
  public GlideRequestOptions lock() {
    return (GlideRequestOptions) super.lock();
  }

  /**
   * Merges the given options into these: values set in the argument replace the matching ones
   * here, and values it leaves unset keep their current values.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> requestOptions) {
    return (GlideRequestOptions) super.apply(requestOptions);
  }

  /**
   * Stores a typed value under the option key and replaces any earlier value for the same key.
   */
  @CheckResult
  @NonNull
  @Override
  public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y y) {
    return (GlideRequestOptions) super.set(option, y);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions decode(@NonNull Class<?> clazz) {
    return (GlideRequestOptions) super.decode(clazz);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
    return (GlideRequestOptions) super.encodeFormat(compressFormat);
  }

  /**
   * Quality is a percentage from 0 to 100, used when the bitmap is encoded in the format chosen by
   * encodeFormat.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions encodeQuality(@IntRange(
          from = 0L,
          to = 100L
  ) int quality) {
    return (GlideRequestOptions) super.encodeQuality(quality);
  }

  /**
   * Picks the video frame at the given time in microseconds, never negative; for example 2000000
   * takes the frame two seconds in.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions frame(@IntRange(
          from = 0L
  ) long frameTimeMicros) {
    return (GlideRequestOptions) super.frame(frameTimeMicros);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
    return (GlideRequestOptions) super.format(decodeFormat);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions disallowHardwareConfig() {
    return (GlideRequestOptions) super.disallowHardwareConfig();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
    return (GlideRequestOptions) super.downsample(downsampleStrategy);
  }

  /**
   * Timeout in milliseconds, at least 0, passed to the load as an option.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions timeout(@IntRange(
          from = 0L
  ) int timeoutMs) {
    return (GlideRequestOptions) super.timeout(timeoutMs);
  }

  /**
   * The optional variants skip resource types the transformation cannot handle, while the plain
   * ones mark the transformation as required for the load.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions optionalCenterCrop() {
    return (GlideRequestOptions) super.optionalCenterCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.centerCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions optionalFitCenter() {
    return (GlideRequestOptions) super.optionalFitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.fitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions optionalCenterInside() {
    return (GlideRequestOptions) super.optionalCenterInside();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.centerInside();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions optionalCircleCrop() {
    return (GlideRequestOptions) super.optionalCircleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.circleCrop();
  }

  /**
   * Drawable shown while the load runs; the resource id overload and the drawable overload each
   * replace whatever the other one set.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
    return (GlideRequestOptions) super.placeholder(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions placeholder(@Nullable Drawable drawable) {
    return (GlideRequestOptions) super.placeholder(drawable);
  }

  /**
   * Fallback is shown when the model is null and error when the load fails; with no fallback set,
   * a null model shows the error drawable.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions fallback(@DrawableRes int resourceId) {
    return (GlideRequestOptions) super.fallback(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions fallback(@Nullable Drawable drawable) {
    return (GlideRequestOptions) super.fallback(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions error(@DrawableRes int resourceId) {
    return (GlideRequestOptions) super.error(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions error(@Nullable Drawable drawable) {
    return (GlideRequestOptions) super.error(drawable);
  }

  /**
   * Theme used to resolve the drawable resources given to placeholder, error and fallback.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions theme(@Nullable Resources.Theme theme) {
    return (GlideRequestOptions) super.theme(theme);
  }

  /**
   * With true, the memory cache is neither read nor written; the disk cache is still governed by
   * diskCacheStrategy.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions skipMemoryCache(boolean flag) {
    return (GlideRequestOptions) super.skipMemoryCache(flag);
  }

  /**
   * Uses one size for both sides, so override(100) acts like override(100, 100), in pixels.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions override(int size) {
    return (GlideRequestOptions) super.override(size);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }

  /**
   * Mixes the key into cache keys, so changing the key makes earlier cached entries miss.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions signature(@NonNull Key key) {
    return (GlideRequestOptions) super.signature(key);
  }

  /**
   * Copies every option value into a new, unlocked instance; this is how a locked or auto-cloned
   * object serves as the base for different options.
   */
  @CheckResult
  @Override
  public GlideRequestOptions clone() {
    return (GlideRequestOptions) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions priority(@NonNull Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.transform(transformation);
  }

  /**
   * Several transformations are combined and applied in the given order, each one to the previous
   * result.
   */
  @SafeVarargs
  @CheckResult
  @NonNull
  @Override
  public final GlideRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequestOptions) super.transform(transformations);
  }

  /**
   * Deprecated; transform takes the same arguments.
   */
  @Deprecated
  @SafeVarargs
  @CheckResult
  @NonNull
  @Override
  public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequestOptions) super.transforms(transformations);
  }

  /**
   * Registers the transformation for one resource class only, for example Bitmap.class, and marks
   * it as required; optionalTransform below registers it without that requirement.
   */
  @CheckResult
  @NonNull
  @Override
  public <Y> GlideRequestOptions transform(@NonNull Class<Y> clazz,
                          @NonNull Transformation<Y> transformation) {
    return (GlideRequestOptions) super.transform(clazz, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public <Y> GlideRequestOptions optionalTransform(@NonNull Class<Y> clazz,
                          @NonNull Transformation<Y> transformation) {
    return (GlideRequestOptions) super.optionalTransform(clazz, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.optionalTransform(transformation);
  }

  /**
   * With true, source loads run on an executor with no thread limit instead of the default bounded
   * one.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  /**
   * With true, the load runs on Glide's animation executor, which is meant for animated resources.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions useAnimationPool(boolean flag) {
    return (GlideRequestOptions) super.useAnimationPool(flag);
  }

  /**
   * Scales the requested size by a factor from 0 to 1; for a 400 by 200 target, 0.5 decodes at 200
   * by 100.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequestOptions sizeMultiplier(@FloatRange(
          from = 0.0,
          to = 1.0
  ) float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }
}
