/*
 * Stand-in for the AppBrain SDK (not served as a jar): its interstitials never fill.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {
    public static class Ads {
        public boolean showInterstitial(Context context) {
            return false;
        }
    }

    private static final Ads ADS = new Ads();

    public static void init(Context context) {
    }

    public static Ads getAds() {
        return ADS;
    }
}
