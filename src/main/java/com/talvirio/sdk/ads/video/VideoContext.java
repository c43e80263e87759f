package com.talvirio.sdk.ads.video;

import android.content.Context;

import com.talvirio.sdk.common.context.BaseContext;

/**
 * Registered under the video context name; it carries the app info of its parent.
 */
public class VideoContext extends BaseContext {

    public VideoContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }
}
