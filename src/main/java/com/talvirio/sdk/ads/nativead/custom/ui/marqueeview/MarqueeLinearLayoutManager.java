/*
 * A LinearLayoutManager whose smooth scrolls use MarqueeSmoothScroller. A scroll to a position
 * lines the target's start up with the list's start and moves at the rate set by the speed field.
 */
package com.talvirio.sdk.ads.nativead.custom.ui.marqueeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MarqueeLinearLayoutManager extends LinearLayoutManager {

    private int offset = 0;
    /**
     * Treated as milliseconds per inch: 25 scrolls one pixel in 25/densityDpi ms, about 0.052 ms
     * at 480 dpi, and larger values scroll slower.
     */
    private float speed = 25f;

    public MarqueeLinearLayoutManager(Context context) {
        super(context);
    }

    public MarqueeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MarqueeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made per call, and it reads speed through getSpeed when it runs.
        MarqueeSmoothScroller linearSmoothScroller = new MarqueeSmoothScroller(recyclerView.getContext()) {
            @Override
            public float getSpeed() {
                return speed;
            }
        };

        linearSmoothScroller.setOffset(offset);
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
