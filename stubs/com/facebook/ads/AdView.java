// Stand-in for Facebook Audience Network (banner view): a plain FrameLayout that fills for any non-empty placement id.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

/**
 * In this stub loadAd sends no request: an empty placement id gives NO_FILL and any other id loads
 * and logs its impression at once, while Facebook Audience Network asks its servers for an ad.
 */
public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null)
                    adListener.onAdClicked(AdView.this);
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * An empty placement id fails; any other fills, and the shown banner reports its impression.
     */
    public void loadAd() {
        NativeAdBase.postToMain(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (adListener != null)
                        adListener.onError(AdView.this, AdError.NO_FILL);
                } else {
                    loaded = true;
                    if (adListener != null) {
                        adListener.onAdLoaded(AdView.this);
                        adListener.onLoggingImpression(AdView.this);
                    }
                }
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return !loaded;
    }
}
