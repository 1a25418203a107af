/*
 * Narrows each fluent setter of Glide's RequestOptions to return AppRequestOptions, so a chain of
 * option calls stays in this type. Each override calls the inherited setter and casts the result.
 * The cast holds because the parent returns this object or, once autoClone is on, a clone of it,
 * and clone keeps the runtime class. AppRequestManager wraps plain options into this class, and an
 * instance can be passed to AppRequestBuilder.apply. The class is final, so no subclass can change
 * what these setters return.
 */
package com.example.config;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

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

public final class AppRequestOptions extends RequestOptions {

    public AppRequestOptions() {
        // Starts from Glide's default settings, which the setters then change one at a time.
        super();
    }

    @NonNull
    @Override
    public AppRequestOptions optionalFitCenter() {
        // Fits the whole image inside the target keeping its aspect ratio, skipped for types with
        // no registered transformation.
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    public AppRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @Override
    public <Y> AppRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @Override
    public AppRequestOptions override(int size) {
        // Sets width and height to the same value, so override(128) gives a 128 by 128 request.
        return (AppRequestOptions) super.override(size);
    }

    @NonNull
    @Override
    public AppRequestOptions override(int width, int height) {
        // Replaces the target's measured size, e.g. override(640, 480) decodes for a 640 by 480
        // box.
        return (AppRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    public AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public AppRequestOptions placeholder(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    public AppRequestOptions priority(@NonNull Priority priority) {
        // Higher priority requests are started ahead of lower ones that are still waiting.
        return (AppRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y y) {
        // The value is stored under the option's key, and a second set for the same key overwrites
        // it.
        return (AppRequestOptions) super.set(option, y);
    }

    @NonNull
    @Override
    public AppRequestOptions signature(@NonNull Key key) {
        // Becomes part of the cache key, so a new signature forces cached results to be loaded
        // again.
        return (AppRequestOptions) super.signature(key);
    }

    @NonNull
    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the target size, e.g. 0.25 on 800 by 600 loads at 200 by 150; Glide rejects
        // values outside 0 to 1.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    public AppRequestOptions theme(@Nullable Resources.Theme theme) {
        // The theme is used when loading resource-id placeholders, errors and fallbacks, so themed
        // attributes resolve.
        return (AppRequestOptions) super.theme(theme);
    }

    @NonNull
    @Override
    public AppRequestOptions timeout(int timeout) {
        // Milliseconds allowed for loaders that fetch over a network connection.
        return (AppRequestOptions) super.timeout(timeout);
    }

    @NonNull
    @Override
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    public <Y> AppRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }

    @NonNull
    @Override
    @SuppressWarnings({"unchecked", "varargs"})
    public final AppRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // Applies all transformations in sequence, the output of each feeding the next.
        return (AppRequestOptions) super.transform(transformations);
    }

    @NonNull
    @Override
    @SuppressWarnings({"unchecked", "varargs"})
    @Deprecated
    public final AppRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.transforms(transformations);
    }

    @NonNull
    @Override
    public AppRequestOptions useAnimationPool(boolean useAnimationPool) {
        // Lets animated resources such as GIFs decode frames on Glide's animation thread pool.
        return (AppRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @NonNull
    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Values set in options replace the matching ones here, while settings options leaves
        // unset keep their current values.
        return (AppRequestOptions) super.apply(options);
    }

    @NonNull
    @Override
    public AppRequestOptions autoClone() {
        // From here on, each setter works on a clone and leaves this object unchanged, so it can
        // serve as a shared base.
        return (AppRequestOptions) super.autoClone();
    }

    @NonNull
    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @NonNull
    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @NonNull
    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @NonNull
    @Override
    public AppRequestOptions clone() {
        // Returns an independent copy that can be changed without affecting this object.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @Override
    public AppRequestOptions disallowHardwareConfig() {
        // Prevents hardware bitmaps, keeping pixel data readable in software.
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @Override
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Controls which forms of the resource, source or transformed, are kept in the disk cache.
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @NonNull
    @Override
    public AppRequestOptions dontTransform() {
        // Removes all transformations, including the scale-type defaults an ImageView target would
        // add.
        return (AppRequestOptions) super.dontTransform();
    }

    @NonNull
    @Override
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        // Decides how a source larger than the target is sampled down before decoding.
        return (AppRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    public AppRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (AppRequestOptions) super.encodeFormat(format);
    }

    @NonNull
    @Override
    public AppRequestOptions encodeQuality(int quality) {
        // Compression quality from 0 to 100 used when transformed bitmaps are written to the disk
        // cache.
        return (AppRequestOptions) super.encodeQuality(quality);
    }

    @NonNull
    @Override
    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @NonNull
    @Override
    public AppRequestOptions error(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    @NonNull
    @Override
    public AppRequestOptions fallback(int resourceId) {
        // Shown only when the model is null; failed loads use error instead.
        return (AppRequestOptions) super.fallback(resourceId);
    }

    @NonNull
    @Override
    public AppRequestOptions fallback(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @NonNull
    @Override
    public AppRequestOptions format(@NonNull DecodeFormat format) {
        // Picks the pixel format for decoded bitmaps, trading memory against colour depth and
        // alpha.
        return (AppRequestOptions) super.format(format);
    }

    @NonNull
    @Override
    public AppRequestOptions frame(long frameTimeMicros) {
        // Time in microseconds of the video frame to decode.
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    @NonNull
    @Override
    public AppRequestOptions lock() {
        // After lock, setters throw instead of changing this object, which keeps shared options
        // from being altered.
        return (AppRequestOptions) super.lock();
    }

    @NonNull
    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // With true, a miss in the memory and disk caches fails the load instead of fetching the
        // source.
        return (AppRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    public AppRequestOptions optionalCircleCrop() {
        // Crops to a circle for types with a registered transformation and skips all others.
        return (AppRequestOptions) super.optionalCircleCrop();
    }
}
