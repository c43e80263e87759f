/*
 * Fluent wrapper that starts Glide image loads only when the thread and the context allow it. with
 * creates a new loader on each call and insists on the main thread, while setUrl and
 * setRequestOptions store the source and the optional options. into then checks the thread, the
 * context and, for an Activity, whether it is destroyed or finishing, before handing the load to
 * Glide. Failed checks and caught exceptions are logged and return the loader without loading, so
 * into reports problems through the log instead of throwing them.
 */
package com.talvirio.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public class ImageLoader {
    /**
     * Holds the loader made by the most recent with call; each call replaces it.
     */
    private static ImageLoader instance;
    Context context = null;
    String url = null;
    RequestOptions requestOptions = null;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        // The loader is stored before the thread check, so a background call still replaces the
        // static instance and then throws.
        instance = new ImageLoader(context);

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("You can only call this method on main thread!");
        }

        return instance;
    }


    public ImageLoader setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader setRequestOptions(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
        return this;
    }

    public ImageLoader into(ImageView imageView) {
        try {
            // Repeats the thread check, because a loader can be kept and used later from another
            // thread.
            if (Util.isOnMainThread()) {
                if (this.context == null) {
                    Log.e("GlideUtils", "For Glide, Context must not be null!");
                    return this;
                }

                if (this.context instanceof Activity) {
                    // isDestroyed exists from API 17 on; older versions fall back to isFinishing.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (((Activity) this.context).isDestroyed()) {
                            Log.e("GlideUtils", "You cannot start a load for a destroyed activity.");
                            return this;
                        }

                    } else if (((Activity) this.context).isFinishing()) {
                        Log.e("GlideUtils", "You cannot start a load for a destroyed activity.");
                        return this;
                    }
                }

                // Without options, the load uses Glide's defaults.
                if (this.requestOptions == null) {
                    Glide.with(this.context)
                            .load(this.url)
                            .into(imageView);
                } else {
                    Glide.with(this.context)
                            .load(this.url)
                            .apply(this.requestOptions)
                            .into(imageView);
                }


            } else {
                Log.e("GlideUtils", "You can not call Glide.with(Context) on background thread");
                return this;
            }
        } catch (Exception e) {
            // Any exception raised while starting the Glide load is logged here, and the loader is
            // still returned.
            Log.e("GlideUtils", "Glide Error maybe is \"You cannot start a load for a destroyed activity.\"");
        }
        return this;
    }

    /**
     * Runs the same checks and load as into(ImageView), but delivers the result to a Glide Target.
     */
    @Deprecated
    public ImageLoader into(Target target) {
        try {
            if (Util.isOnMainThread()) {
                if (this.context == null) {
                    Log.e("GlideUtils", "For Glide, Context must not be null!");
                    return this;
                }

                if (this.context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (((Activity) this.context).isDestroyed()) {
                            Log.e("GlideUtils", "You cannot start a load for a destroyed activity.");
                            return this;
                        }

                    } else if (((Activity) this.context).isFinishing()) {
                        Log.e("GlideUtils", "You cannot start a load for a destroyed activity.");
                        return this;
                    }
                }

                if (this.requestOptions == null) {
                    Glide.with(this.context)
                            .load(this.url)
                            .into(target);
                } else {
                    Glide.with(this.context)
                            .load(this.url)
                            .apply(this.requestOptions)
                            .into(target);
                }


            } else {
                Log.e("GlideUtils", "You can not call Glide.with(Context) on background thread");
                return this;
            }
        } catch (Exception e) {
            Log.e("GlideUtils", "Glide Error maybe is \"You cannot start a load for a destroyed activity.\"");
        }
        return this;
    }
}
