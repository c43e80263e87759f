/*
 * Shows a native ad as a vertical feed card made of an icon, a large image, a title, an optional
 * star rating and a description. The constructors chain into init, which inflates the feed layout
 * once and keeps its child views in fields. show fills them from an AiadNative, loads both images
 * with no placeholder, and sets a click listener for the ad on every visible part. It reports an
 * impression only while AdPlacementManager says the placement has not been shown. This class only
 * reads that flag and never sets it.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.banner.ui.BannerRatingBar;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.ads.nativead.ui.RatioImageView;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.ImageLoader;

public class NoxNativeFeedView extends LinearLayout {
    private static final String TAG = "NoxNativeFeedView";

    private Context context;

    private View feedView;

    private ImageView iconImage;

    private RatioImageView ratioImageView;

    private TextView feedTitle;

    private BannerRatingBar feedRating;

    private TextView feedDescription;


    public NoxNativeFeedView(Context context) {
        this(context,null);
    }

    public NoxNativeFeedView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public NoxNativeFeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();

    }

    private void init(){
        // The orientation is set before the inflated card is added, so the single child is laid
        // out vertically.
        this.setOrientation(LinearLayout.VERTICAL);
        feedView = LayoutInflater.from(context).inflate(R.layout.feed_view,this,false);
        iconImage = feedView.findViewById(R.id.feedIconImage);
        ratioImageView = feedView.findViewById(R.id.feedViewImage);
        feedTitle = feedView.findViewById(R.id.feedTitle);
        feedRating = feedView.findViewById(R.id.feedRating);
        feedDescription = feedView.findViewById(R.id.feedDescription);

        removeAllViews();
        // removeAllViews leaves the inflated card as the layout's only child.
        addView(feedView);

    }

    public void show(AiadNative aiadNative, OnNativeTemplateListener listener){
        feedTitle.setText(aiadNative.getTitle());
        feedDescription.setText(aiadNative.getDesc());
        // The rating view is visible only for a rating above 0; otherwise it is hidden, as in the
        // layout.
        if(aiadNative.getRating()>0f){
            feedRating.setVisibility(VISIBLE);
            feedRating.setRating(aiadNative.getRating());
        }else{
            feedRating.setVisibility(GONE);
        }


        String imageUrl = aiadNative.getImageUrl();
        // No placeholder or transform is set here, so each image view stays empty, or keeps the
        // previous ad's picture, until its download completes.
        ImageLoader.with(context).setUrl(imageUrl).into(ratioImageView);
        String iconUrl = aiadNative.getIconUrl();
        ImageLoader.with(context).setUrl(iconUrl).into(iconImage);

        // The rating bar is clickable as well, so a tap anywhere on the visible content goes to
        // the same ad.
        feedTitle.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        feedDescription.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        feedRating.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        ratioImageView.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        iconImage.setOnClickListener(new NativeClickListener(context,aiadNative,listener));

        // This line only logs at error level; the visibility checks do not affect the impression
        // logic below.
        Log.e(TAG,"shown???"+(getVisibility()==VISIBLE)+"---"+isShown()+"---"+getGlobalVisibleRect(new Rect())+"---"+  getLocalVisibleRect(new Rect()));

        // The impression depends only on the placement's showed flag and not on isShown. Whether
        // repeated show calls report again depends on when that flag gets set.
        if(!AdPlacementManager.getInstance().getNativeShowedState(aiadNative.getPlacementId())){
            Logger.debug(TAG,"first    Show");
            Telnono.getInstance().adImpression(aiadNative.getPlacementId());
            if(listener != null) listener.onTemplateImpression();

        }
    }

}
