package ru.midadex.secretcards.images;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public final AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    // Forwards the base option to the variant returning AppRequestOptions.
    @Override
    public RequestOptions a(boolean flag) {
        return useAnimation(flag);
    }

    /**
     * This must call super.a, never a. a(boolean) forwards here, so calling it would recurse
     * without end. The same rule holds for every named method paired with a one-letter override
     * below.
     */
    public final AppRequestOptions useAnimation(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @Override
    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public RequestOptions a(int placeholderId) {
        return placeholderId(placeholderId);
    }

    public final AppRequestOptions placeholderId(int placeholderId) {
        return (AppRequestOptions) super.a(placeholderId);
    }

    @Override
    public RequestOptions b(boolean flag) {
        return onlyRetrieveFromCache(flag);
    }

    public final AppRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @Override
    public final AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public RequestOptions b(com.bumptech.glide.load.c format) {
        return encodeFormat(format);
    }

    public final AppRequestOptions encodeFormat(com.bumptech.glide.load.c format) {
        return (AppRequestOptions) super.b(format);
    }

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
    public RequestOptions d() {
        return dontAnimate();
    }

    public final AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.d();
    }

    @Override
    public RequestOptions e() {
        return dontTransform();
    }

    public final AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.e();
    }

    @Override
    public RequestOptions f() {
        return optionalCenterCrop();
    }

    public final AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.f();
    }

    @Override
    public RequestOptions g() {
        return centerCrop();
    }

    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.g();
    }

    @Override
    public RequestOptions a(Transformation<Bitmap> transformation) {
        return transform(transformation);
    }

    public final AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @Override
    public final AppRequestOptions apply(RequestOptions toApply) {
        return (AppRequestOptions) super.apply(toApply);
    }

    @Override
    public RequestOptions h() {
        return fitCenter();
    }

    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.h();
    }

    @Override
    public RequestOptions i() {
        return circleCrop();
    }

    public final AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.i();
    }
}
