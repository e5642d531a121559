/*
 * Stand-in for the Adcash banner (not served as a jar): a plain view, inflated from XML, that
 * loads and shows no ad.
 */
package com.adcash.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdcashBannerView extends View {
    public AdcashBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd() {
    }
}
