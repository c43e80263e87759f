/*
 * Glide bitmap transformation that cuts the largest centered square out of the source and paints
 * it into a new ARGB_8888 bitmap with corners rounded at a fixed 30-pixel radius. The requested
 * outWidth and outHeight are not used. transform first crops, then draws an opaque rounded-rect
 * mask, then composites the cropped image onto it with SRC_IN so only pixels inside the mask
 * remain. The disk-cache hook adds nothing to the key.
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

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Crops the bitmap to a centered square and rounds its corners.
 */
public class CircleCropTransformation extends BitmapTransformation {

    /**
     * Used only to supply Resources for the BitmapDrawable built in transform.
     */
    private Context context;

    public CircleCropTransformation(Context context) {
        this.context = context;
    }

    /**
     * Centers on the longer side: a 400x300 source gives x offset 400/2 - 300/2 = 50 and a 300x300
     * square from x 50; a 300x400 source gives y offset 50.
     */
    private Bitmap cropToSquare(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (width >= height) {
            source = Bitmap.createBitmap(source, width/2 - height/2, 0, height, height);
        } else {
            source = Bitmap.createBitmap(source, 0, height/2 - width/2, width, width);
        }
        return source;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
            int outWidth, int outHeight) {
        toTransform = cropToSquare(toTransform);
        Drawable drawable = new BitmapDrawable(context.getResources(), toTransform);
        Bitmap output = Bitmap.createBitmap(toTransform.getWidth(),
                toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF outerRect = new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // The red fill only sets alpha for the mask; under SRC_IN its color is replaced by the
        // image's.
        canvas.drawRoundRect(outerRect, 30, 30, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawable.setBounds(0, 0, toTransform.getWidth(), toTransform.getHeight());
        // The drawable is drawn into an offscreen layer, and on restore() the layer is merged
        // through the paint's SRC_IN mode, keeping image pixels only where the rounded rect is
        // opaque.
        canvas.saveLayer(outerRect, paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        drawable.draw(canvas);
        canvas.restore();
        toTransform.recycle();
        return output;
    }

    /**
     * Leaves the digest untouched, so this transformation contributes nothing to Glide's disk
     * cache key.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
