/*
 * Stand-in for the ad service's banner view (Google Mobile Ads), which is not served here. It
 * inflates from a layout by its tag and, on loadAd, shows a plain placeholder banner and no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Shows fixed text; the library's loadAd fetches an ad asynchronously.
        setText("Ad");
    }
}
