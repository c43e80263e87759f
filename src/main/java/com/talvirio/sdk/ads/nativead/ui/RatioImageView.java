/*
 * An ImageView that keeps a width-to-height ratio. When one side is measured EXACTLY and the ratio
 * is nonzero, onMeasure derives the other side from it and hands an EXACTLY spec back to
 * ImageView. The ratio comes from the ratio XML attribute or from setRatio, and FIT_XY stretches
 * the drawable to fill whatever box results.
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talvirio.sdk.R;
import com.talvirio.sdk.common.util.Logger;

/**
 * 封面图，根据给定的宽度或者高度来计算出另一个值
 * 包装widthMode&&heightMode
 */
public class RatioImageView extends ImageView {
    private static final String TAG = "RatioImageView";

    private Context context;
    /**
     * Width divided by height. A value of 0, the default when the attribute is absent, turns the
     * resizing off and leaves both specs as given.
     */
    private float ratio = 0;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        ratio = t.getFloat(R.styleable.RatioImageView_ratio, 0);
        Logger.log(TAG, "initAttrs-----ratio:" + ratio);
        t.recycle();
    }

    /**
     * Negative values are ignored, while 0 is accepted and disables resizing. requestLayout reruns
     * onMeasure with the new ratio, and invalidate redraws.
     */
    public void setRatio(float ratio) {
        if (ratio < 0) {
            return;
        }
        this.ratio = ratio;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        Logger.log(TAG, "before width:" + width + "---height:" + height + "----mode  widthmode:" + widthMode + "---heightmode:" + heightMode);
        // Width fixed: height = width / ratio, truncated, e.g. 300 / 1.5 = 200. Both are sizes
        // inside the padding, which is added back to the derived side's spec.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY && ratio != 0) {//宽确定，高不确定
            height = (int) (width / ratio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), View.MeasureSpec.EXACTLY);
            Logger.log(TAG, "width exactly---width:" + width + "---height:" + height);
        } else if (widthMode != View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY && ratio != 0) {//高确定，宽不确定
            // Height fixed: width = height * ratio, truncated, so 200 * 1.5 = 300, with the
            // padding added back into the new spec.
            width = (int) (height * ratio);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width + getPaddingLeft() + getPaddingRight(), View.MeasureSpec.EXACTLY);
            Logger.log(TAG, "height exactly---width:" + width + "---height:" + height);
        } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY && ratio != 0) {//宽高都确定
            if (height == 0) {//适应高
                height = (int) (width / ratio);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), View.MeasureSpec.EXACTLY);
            } else if (width > height) {//高优先
                width = (int) (height * ratio);
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width + getPaddingLeft() + getPaddingRight(), View.MeasureSpec.EXACTLY);
            } else if (width <= height) {//宽优先
                height = (int) (width / ratio);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), View.MeasureSpec.EXACTLY);
            }
        }
        // In every other case, including a zero ratio or neither side EXACTLY, the specs reach
        // ImageView unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.log(TAG, "final width:" + width + "---height:" + height + "---widthMeasureSpec:" + widthMeasureSpec + "---heightMeasureSpec:" + heightMeasureSpec);
    }
}
