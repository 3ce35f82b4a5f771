/*
 * Glide request manager that hands out AppRequestBuilder instead of the plain builder. Its as
 * method is where builders are created. The asBitmap, asDrawable and load overrides cast what the
 * base returns, which holds only while the base builds through as. setRequestOptions makes sure
 * the default options the manager stores are AppRequestOptions.
 */
package ru.midadex.secretcards.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public class AppRequestManager extends RequestManager {
    public AppRequestManager(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode requestManagerTreeNode,
            Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(
                glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Drawable> load(Bitmap bitmap) {
        return (AppRequestBuilder<Drawable>) super.load(bitmap);
    }

    /**
     * A plain RequestOptions is merged into a fresh AppRequestOptions with apply, so its settings,
     * such as a placeholder, carry over.
     */
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(options));
        }
    }
}
