/*
 * An empty AppGlideModule marked so Glide's annotation processor generates the app's Glide API.
 */
package com.mirovio.app.nearyou.util;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideModule extends AppGlideModule {
}
