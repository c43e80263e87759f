package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Image area of the bottom install templates. It holds one RatioImageView that fills its width,
 * so the height follows the ratio. The ratio starts at 1.91, the shape of native ad images, and
 * setRatio changes it.
 */
public class RatioViewContainerView extends FrameLayout {

    private RatioImageView ratioImageView;

    public RatioViewContainerView(Context context) {
        this(context, null);
    }

    public RatioViewContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioViewContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ratioImageView = new RatioImageView(context);
        ratioImageView.setRatio(1.91f);
        addView(ratioImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Width divided by height, as in RatioImageView.setRatio.
     */
    public void setRatio(float ratio) {
        ratioImageView.setRatio(ratio);
    }

    public void setImage(Drawable drawable) {
        ratioImageView.setImageDrawable(drawable);
    }

    public RatioImageView getRatioImageView() {
        return ratioImageView;
    }
}
