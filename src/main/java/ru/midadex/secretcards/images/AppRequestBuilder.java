/*
 * Typed request builder for Glide that lets callers chain placeholder, centerCrop and noTransition
 * and still get this class back. Each of those three methods writes into the requestOptions field
 * inherited from RequestBuilder. When the current options are already AppRequestOptions, it calls
 * the typed method on them. Otherwise it builds a new AppRequestOptions, merges the current
 * options into it with apply, and then sets the value. The other overrides only narrow the return
 * type, so chained calls keep these methods.
 */
package ru.midadex.secretcards.images;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Created by AppRequestManager.as for each typed request.
     */
    AppRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).placeholderId(resourceId);
        } else {
            requestOptions = new AppRequestOptions().apply(requestOptions).placeholderId(resourceId);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new AppRequestOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    /**
     * Sets the options to dontTransform, so any transformation set earlier, such as centerCrop, is
     * dropped.
     */
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> noTransition() {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new AppRequestOptions().apply(requestOptions).dontTransform();
        }
        return this;
    }

    /**
     * The cast relies on the base apply returning this same builder.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> apply(
            RequestOptions requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> load(
            Object o) {
        return (AppRequestBuilder<TranscodeType>) super.load(o);
    }

    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
