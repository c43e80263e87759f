// Stand-in for Google Mobile Ads (banner view): a plain FrameLayout that fills for any non-empty ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The banner takes the size's dp as its minimum size; a width of -1 leaves the width to the
     * layout.
     */
    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        if (adSize.width > 0)
            setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * An empty ad unit id fails; any other fills, and the shown banner reports its impression.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.postToMain(new Runnable() {
            @Override
            public void run() {
                if (adListener == null)
                    return;
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_INVALID_REQUEST);
                } else {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
            }
        });
    }
}
