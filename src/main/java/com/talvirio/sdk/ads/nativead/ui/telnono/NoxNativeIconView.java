/*
 * Shows a native ad as a compact icon tile: a rounded square image above a single-line title,
 * built in code rather than inflated from a layout. initView creates the two children and adds
 * them with margins. The margin, size, color and width fields it and relayoutView read (such as
 * iconLeftMargin, iconWidth, innerPadding, titleColor, backgroundColor) are not declared here and
 * come from BaseNativeIconView. show stores the ad, reapplies those style values through
 * relayoutView, loads the icon and puts a single click handler on the whole tile. It reports an
 * impression once the tile is actually shown and the placement has not been flagged as shown.
 * relayoutView depends on initView having added both children, because it casts their layout
 * params.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.nativead.ui.BaseNativeIconView;
import com.talvirio.sdk.ads.nativead.ui.SquareRoundImageView;
import com.talvirio.sdk.common.util.AdClickOpener;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.ImageLoader;
import com.bumptech.glide.request.RequestOptions;

public class NoxNativeIconView extends BaseNativeIconView {

    private static final String TAG = "NoxNativeIconView";

    private SquareRoundImageView squareRoundImageView;
    private TextView titleView;
    private AiadNative data;

    public NoxNativeIconView(Context context) {
        super(context);
    }

    public NoxNativeIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoxNativeIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {

        // The tile stacks the image over the title and centers both horizontally.
        this.setOrientation(VERTICAL);

        this.setGravity(Gravity.CENTER_HORIZONTAL);

        squareRoundImageView = new SquareRoundImageView(getContext());

        titleView = new TextView(getContext());
        // The title is kept to one line and a long title ends in an ellipsis instead of wrapping,
        // so the tile keeps the same height.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // The image starts at full width; relayoutView narrows it only when iconWidth is positive.
        LayoutParams imageLayoutParams =  new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // The float margins are truncated toward zero by the int cast, so a margin of 8.7 becomes
        // 8 pixels.
        imageLayoutParams.leftMargin = (int) iconLeftMargin;
        imageLayoutParams.rightMargin = (int) iconRightMargin;
        imageLayoutParams.topMargin = (int) iconTopMargin;
        imageLayoutParams.bottomMargin = (int) iconBottomMargin;


        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = (int)innerPadding;


        // Clearing first means a second call to initView does not stack a duplicate image and
        // title.
        this.removeAllViews();


        this.addView(squareRoundImageView,imageLayoutParams);
        this.addView(titleView,titleLayoutParams);

    }

    public void show(AiadNative aiadNative, OnNativeTemplateListener listener) {
        // The click handler reads this field when the click happens, not when show runs, so after
        // a later show a click opens the newest ad.
        this.data = aiadNative;

        // Layout and colors are reapplied before the content is filled, so style values changed
        // after construction take effect on each show.
        relayoutView();

        String title = data.getTitle();
        titleView.setText(title);

        String iconUrl = data.getIconUrl();
        ImageLoader.with(getContext()).setUrl(iconUrl)
                .setRequestOptions(RequestOptions.placeholderOf(R.drawable.banner_icon_default))
                .into(squareRoundImageView);

        // This one listener on the whole tile replaces any earlier one. The listener captured in
        // it is the one passed to this show.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The template click callback fires first, even before the data check below.
                if(listener != null) listener.onTemplateClick();//template回调
                if (data != null) {
                    // The click is reported to the SDK before the ad's target is opened; a failure
                    // to open does not undo that report.
                    Telnono.getInstance().adClick(data.getPlacementId());
                    AdClickOpener.open(getContext(), data.getPlacementId(), new OnAdClickOpenListener() {
                        @Override
                        public void openSuccess() {
                            Logger.debug(TAG, "openUrl success");
                        }

                        @Override
                        public void openFailed(final int code, final String message) {
                            // Posting to a Handler on the main looper makes onTemplateError run on
                            // the UI thread, whatever thread openFailed is called on.
                            Handler mHandler = new Handler(getContext().getMainLooper());
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (listener != null) listener.onTemplateError(code, message);//template回调
                                }
                            });
                            Logger.debug(TAG, "openUrl failed");
                        }
                    });
                }
            }
        });

        //判断是否显示
        // A view that is not shown yet, such as one not attached to a window, checks again from
        // a post, which a detached view runs once it is attached.
        Runnable impression = new Runnable() {
            @Override
            public void run() {
                // isShown is checked again when the posted runnable runs; if the tile is still not
                // shown then, no impression is reported and no retry is scheduled.
                if(isShown() && !AdPlacementManager.getInstance().getNativeShowedState(aiadNative.getPlacementId())){
                    Telnono.getInstance().adImpression(aiadNative.getPlacementId());
                    if(listener != null) listener.onTemplateImpression();//template回调
                }
            }
        };
        // If the tile is already on screen the check runs at once; otherwise it waits one pass of
        // the view's message queue.
        if (isShown()) impression.run(); else post(impression);

    }


    /**
     * 重新布局界面
     */
    private void relayoutView() {

        // The cast works because initView added the image with LinearLayout.LayoutParams; before
        // initView runs these params would be null.
        LinearLayout.LayoutParams imageLayoutParams =  (LayoutParams) squareRoundImageView.getLayoutParams();
        imageLayoutParams.rightMargin = (int) iconRightMargin;
        imageLayoutParams.topMargin = (int) iconTopMargin;
        imageLayoutParams.leftMargin = (int) iconLeftMargin;
        imageLayoutParams.bottomMargin = (int) iconBottomMargin;

        // A width of 0 or less leaves the current width unchanged, which is MATCH_PARENT unless an
        // earlier show set one.
        if(iconWidth>0){
            imageLayoutParams.width = (int)iconWidth;
        }
        Logger.debug(TAG,"relayoutView====iconWidth:::"+iconWidth);

        squareRoundImageView.setLayoutParams(imageLayoutParams);

        LinearLayout.LayoutParams titleLayoutParams =  (LayoutParams) titleView.getLayoutParams();
        titleLayoutParams.topMargin = (int) innerPadding;
        titleView.setLayoutParams(titleLayoutParams);

        // Unlike the width, the background color is applied as it is, so a value of 0 makes the
        // tile transparent.
        setBackgroundColor(backgroundColor);
        titleView.setTextColor(titleColor);
        // setTextSize with a single float uses scaled pixels, so a titleSize of 12 means 12sp.
        titleView.setTextSize(titleSize);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Logger.debug(TAG,"onTouchEvent=====");

        // Touches are only logged here and then handled as usual, which lets the tile's click
        // listener fire.
        return super.onTouchEvent(event);

    }
}
