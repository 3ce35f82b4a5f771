/*
 * Empty AppGlideModule subclass; it sets no Glide options of its own.
 */
package ru.midadex.secretcards.images;

import com.bumptech.glide.module.AppGlideModule;

public final class MyGlideModule extends AppGlideModule {}
