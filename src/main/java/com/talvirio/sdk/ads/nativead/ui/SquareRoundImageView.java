package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talvirio.sdk.R;

/**
 * Icon image that is as tall as it is wide, with rounded corners. The radius starts at
 * banner_icon_radius; 0 gives square corners.
 */
public class SquareRoundImageView extends ImageView {

    private float roundCornerRadius;

    private Path clipPath = new Path();

    public SquareRoundImageView(Context context) {
        this(context, null);
    }

    public SquareRoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundCornerRadius = context.getResources().getDimension(R.dimen.banner_icon_radius);
        // The image fills the square and the corners are cut from it.
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * The radius is in pixels.
     */
    public void setRoundCornerRadius(float roundCornerRadius) {
        this.roundCornerRadius = roundCornerRadius;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width decides both sides.
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundCornerRadius > 0) {
            clipPath.reset();
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), roundCornerRadius, roundCornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
