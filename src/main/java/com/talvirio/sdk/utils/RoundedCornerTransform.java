/*
 * Glide bitmap transformation that clips an image to a rounded rectangle whose corner radius comes
 * from a dimension resource. transform first draws the rounded rectangle as a mask. It then draws
 * the source bitmap in a layer composited with SRC_IN, so only the pixels inside the mask remain.
 */
package com.talvirio.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.talvirio.sdk.R;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {

    Context context;

    public RoundedCornerTransform(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int radius = (int) context.getResources().getDimension(R.dimen.banner_icon_radius);
        Drawable drawable = new BitmapDrawable(context.getResources(), toTransform);
        // The output keeps the source size; outWidth and outHeight are not used.
        Bitmap roundedBitmap = Bitmap.createBitmap(toTransform.getWidth(),  toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        RectF rectF = new RectF(0, 0,  toTransform.getWidth(),  toTransform.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The mask colour never shows, because SRC_IN keeps the layer's pixels only where the mask
        // has alpha.
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawable.setBounds(0, 0,  toTransform.getWidth(),  toTransform.getHeight());
        canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
        drawable.draw(canvas);
        canvas.restore();
        return roundedBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the class name alone, so Glide treats every instance as the same
        // transformation when caching on disk.
        messageDigest.update(getClass().getName().getBytes(CHARSET));
    }

}
