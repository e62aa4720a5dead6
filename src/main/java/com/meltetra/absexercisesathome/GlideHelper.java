/*
 * Returns Glide's request manager for a context, cast to GlideRequests so callers get the typed
 * request API.
 */
package com.meltetra.absexercisesathome;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideHelper {

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
