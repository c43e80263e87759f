package com.talvirio.sdk.ads.nativead.ui.facebook;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.ads.AdIconView;

/**
 * Facebook ad icon that is as tall as it is wide, so FacebookIconView can size it by width alone.
 */
public class RatioFacebookAdIconView extends AdIconView {

    /**
     * Width divided by height, as in RatioImageView.
     */
    private float ratio = 1f;

    public RatioFacebookAdIconView(Context context) {
        super(context);
    }

    public RatioFacebookAdIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFacebookAdIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fixed and height open: height = width / ratio.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY
                && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width / ratio), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
