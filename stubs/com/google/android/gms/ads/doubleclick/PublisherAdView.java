// Stand-in for Google Mobile Ads' publisher banner view, an outside ad service: the app only
// declares a field of this type.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdView;

public class PublisherAdView extends AdView {
    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
