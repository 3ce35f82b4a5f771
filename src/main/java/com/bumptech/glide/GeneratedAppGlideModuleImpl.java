/*
 * Joins Glide to the app's image setup. The options and registry calls both go to one
 * MyGlideModule, held for this object's life. Manifest parsing is on or off as that module
 * answers, and AppRequestManager's constructor serves as the factory of request managers.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import ru.midadex.secretcards.images.AppRequestManager;
import ru.midadex.secretcards.images.MyGlideModule;

/**
 * What Glide's annotation processor makes for MyGlideModule: Glide finds this class by its name,
 * takes MyGlideModule's settings through it, and hands out AppRequestManager instances.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyGlideModule appGlideModule = new MyGlideModule();

    public GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes none of the modules that manifest parsing may find.
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}
