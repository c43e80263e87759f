package com.talvirio.sdk.ads.nativead.ui.admob;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.formats.MediaView;

/**
 * AdMob media view whose height follows its width at the 1.91 ratio of native ad images.
 */
public class RatioAdmobMediaView extends MediaView {

    /**
     * Width divided by height, as in RatioImageView.
     */
    private float ratio = 1.91f;

    public RatioAdmobMediaView(Context context) {
        super(context);
    }

    public RatioAdmobMediaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioAdmobMediaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fixed and height open: height = width / ratio, e.g. 382 / 1.91 = 200.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY
                && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width / ratio), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
