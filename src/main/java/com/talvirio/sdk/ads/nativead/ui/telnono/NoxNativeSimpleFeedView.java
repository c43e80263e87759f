/*
 * Shows a native ad as a small feed row made of a rounded icon, a title and a description inside a
 * frame. The constructors chain into init, which inflates the row once and keeps the three child
 * views. show fills them from an AiadNative, loads the icon, and gives each of the three views a
 * click listener for the ad. It reports an impression only while AdPlacementManager says the
 * placement has not yet been shown. A null ad makes show do nothing at all.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.ImageLoader;
import com.talvirio.sdk.utils.RoundedCornerTransform;
import com.bumptech.glide.request.RequestOptions;

public class NoxNativeSimpleFeedView extends FrameLayout {
    private static final String TAG = "NoxNativeSimpleFeedView";
    private Context context;

    private ImageView simpleFeedIcon;

    private TextView simpleFeedTitle;

    private TextView simpleFeedDesc;

    public NoxNativeSimpleFeedView(Context context){
        this(context,null);
    }

    public NoxNativeSimpleFeedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NoxNativeSimpleFeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){

        // The layout is inflated without attaching so the lookups search its own root, which is
        // then added as the frame's only child.
        View contentView = LayoutInflater.from(context).inflate(R.layout.simple_feed_view,this,false);

        simpleFeedIcon = contentView.findViewById(R.id.simpleFeedIconImage);
        simpleFeedTitle = contentView.findViewById(R.id.simpleFeedTitle);
        simpleFeedDesc = contentView.findViewById(R.id.simpleFeedDesc);

        removeAllViews();
        addView(contentView);

    }

    public void show(AiadNative aiadNative, OnNativeTemplateListener listener){
        // A null ad leaves the row exactly as it was, with no text, click listeners or impression
        // changed.
        if (aiadNative!=null){
            simpleFeedTitle.setText(aiadNative.getTitle());
            // An empty description leaves whatever text the view already holds, so a reused row
            // can still show the previous ad's description.
            if(!TextUtils.isEmpty(aiadNative.getDesc())) simpleFeedDesc.setText(aiadNative.getDesc());
            Logger.debug(TAG,"show----iconUrl:"+aiadNative.getIconUrl());
            // The icon is loaded with a rounded-corner transform; until it arrives, the view keeps
            // its current image.
            ImageLoader.with(context).setUrl(aiadNative.getIconUrl())
                    .setRequestOptions(RequestOptions.placeholderOf(R.drawable.banner_icon_default))
                    .setRequestOptions(RequestOptions.bitmapTransform(new RoundedCornerTransform(context)))
                    .into(simpleFeedIcon);

            // Only these three views carry click listeners; taps elsewhere in the frame are not
            // sent to the ad.
            simpleFeedTitle.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
            simpleFeedDesc.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
            simpleFeedIcon.setOnClickListener(new NativeClickListener(context,aiadNative,listener));

            Log.e(TAG,"isshown::::"+isShown());

            // The impression does not depend on isShown, which is only logged above; the
            // placement's showed flag alone decides whether it is reported.
            if(!AdPlacementManager.getInstance().getNativeShowedState(aiadNative.getPlacementId())){
                Telnono.getInstance().adImpression(aiadNative.getPlacementId());
                if(listener != null) listener.onTemplateImpression();

            }

        }
    }

}
