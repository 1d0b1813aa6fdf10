// Stand-in for Google Mobile Ads' banner view, an outside ad service that serves nothing here.
// It holds no ad, so it takes no space, and no request ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is dropped here, while the real AdView keeps it to report load events.
     */
    public void setAdListener(AdListener listener) {
    }

    /** No ad service is reached: the request is dropped and no callback follows. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
