/*
 * App-level Glide module with no overrides, so Glide keeps its default setup.
 */
package com.meltetra.absexercisesathome;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
