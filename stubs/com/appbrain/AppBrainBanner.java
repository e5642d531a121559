/*
 * Stand-in for the AppBrain banner (not served as a jar): a plain view that shows no ad.
 */
package com.appbrain;

import android.content.Context;
import android.view.View;

public class AppBrainBanner extends View {
    public AppBrainBanner(Context context) {
        super(context);
    }
}
