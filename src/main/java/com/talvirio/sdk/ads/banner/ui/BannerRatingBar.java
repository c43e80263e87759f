/*
 * A RatingBar subclass that adds no behaviour; each constructor passes its arguments to the
 * matching RatingBar constructor.
 */
package com.talvirio.sdk.ads.banner.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Star rating shown by the feed and bottom install templates.
 */
public class BannerRatingBar extends RatingBar {

    public BannerRatingBar(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, so it must stay for use in XML.
     */
    public BannerRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
