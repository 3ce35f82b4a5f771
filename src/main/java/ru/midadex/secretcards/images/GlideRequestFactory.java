/*
 * Returns Glide's request manager for the context, cast to AppRequestManager.
 */
package ru.midadex.secretcards.images;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideRequestFactory {
    public static AppRequestManager get(Context context) {
        return (AppRequestManager) Glide.with(context);
    }
}
