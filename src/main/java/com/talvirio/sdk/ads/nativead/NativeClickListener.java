/*
 * Handles a tap on a native ad view. It first tells the optional template listener, then reports
 * the click for the ad's placement, then asks AdClickOpener to open the ad. If opening fails, it
 * passes the error code and message to the template listener on the main thread.
 */
package com.talvirio.sdk.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.common.util.AdClickOpener;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;

public class NativeClickListener implements View.OnClickListener {

	private AiadNative adNative;
	private OnNativeTemplateListener templateListener;
	private Context context;
	
	public NativeClickListener(Context context, AiadNative aiadNative,OnNativeTemplateListener templateListener){
		this.adNative = aiadNative;
		this.templateListener = templateListener;
		this.context = context;

	}

	@Override
	public void onClick(final View v) {
		Log.e("NativeClickListener","native ad click");
		// The template listener is optional; without one, the click is still reported and the ad
		// still opened.
		if (templateListener != null) {
			templateListener.onTemplateClick();
		}
		// The click is reported before opening is tried, so it counts even when opening fails.
		Telnono.getInstance().adClick(adNative.getPlacementId());
		AdClickOpener.open(context,adNative.getPlacementId(), new OnAdClickOpenListener() {
			@Override
			public void openSuccess() {
				Logger.debug("NativeClickListener","openUrl success");
			}

			@Override
			public void openFailed(final int errorCode,final String errorMessage) {
				// A handler on the context's main looper makes onTemplateError run on the main
				// thread, whatever thread reports the failure.
				new Handler(context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (templateListener != null) {
							templateListener.onTemplateError(errorCode,errorMessage);
						}
					}
				});
				Logger.debug("NativeClickListener","openUrl failed");
			}
		});
	}
}
