/*
 * Registers the app-level Glide module so Glide's annotation processor generates the app's API.
 */
package com.module.base.net.inject.modules;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class GlideModules extends AppGlideModule {
}
