/*
 * Stand-in for the Smaato SOMA banner (not served as a jar): a plain view that loads and shows
 * no ad.
 */
package com.smaato.soma;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BannerView extends View {
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void asyncLoadNewBanner() {
    }
}
