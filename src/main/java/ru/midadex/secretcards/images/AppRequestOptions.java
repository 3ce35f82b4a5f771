/*
 * RequestOptions subclass whose setters return AppRequestOptions, so chained calls in
 * AppRequestBuilder and AppRequestManager keep the typed methods. Most overrides call the base
 * method and cast the result, which relies on the base returning this same object. Three base
 * setters, placeholder, format and useAnimationPool, keep their base return type and forward to
 * the typed variants placeholderId, encodeFormat and useAnimation.
 */
package ru.midadex.secretcards.images;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The class is final and so are its typed setters, so the casts to AppRequestOptions made
 * elsewhere never meet a subclass override.
 */
@SuppressWarnings("unused")
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public final AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    // Forwards the base option to the variant returning AppRequestOptions.
    @Override
    public RequestOptions useAnimationPool(boolean flag) {
        return useAnimation(flag);
    }

    /**
     * This must call super.useAnimationPool, never useAnimationPool: useAnimationPool(boolean)
     * forwards here, so calling it would recurse without end. The same rule holds for
     * placeholderId and encodeFormat below.
     */
    public final AppRequestOptions useAnimation(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    /**
     * Keeps the base return type; callers that need the typed result call placeholderId, and both
     * set the same drawable resource id.
     */
    @Override
    public RequestOptions placeholder(int placeholderId) {
        return placeholderId(placeholderId);
    }

    public final AppRequestOptions placeholderId(int placeholderId) {
        return (AppRequestOptions) super.placeholder(placeholderId);
    }

    @Override
    public final AppRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public final AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    /**
     * Like placeholder, this keeps the base type and forwards; encodeFormat is the typed entry
     * that stores the DecodeFormat through super.format.
     */
    @Override
    public RequestOptions format(DecodeFormat format) {
        return encodeFormat(format);
    }

    public final AppRequestOptions encodeFormat(DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    /**
     * The cast relies on the base clone keeping the runtime class of this object.
     */
    @Override
    public final AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public final <T> AppRequestOptions set(Option<T> option, T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public final AppRequestOptions decode(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public final AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    public final AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    /**
     * Used by AppRequestBuilder.noTransition; it drops transformations set earlier, such as
     * centerCrop.
     */
    @Override
    public final AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public final AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public final AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    /**
     * AppRequestBuilder and AppRequestManager call this on a new instance to turn plain
     * RequestOptions into this class. For example, new AppRequestOptions().apply(other) takes
     * other's settings, such as its placeholder id and crop, and returns that same new object.
     */
    @Override
    public final AppRequestOptions apply(RequestOptions toApply) {
        return (AppRequestOptions) super.apply(toApply);
    }

    @Override
    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public final AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }
}
