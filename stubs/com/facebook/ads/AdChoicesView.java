// Stand-in for Facebook Audience Network (AdChoices label): a plain TextView showing the ad's AdChoices text.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
        setText(nativeAd.getAdChoicesText());
    }
}
