/*
 * Stand-in for the Smaato SOMA interstitial (not served as a jar): it never fills, so each load
 * reports a failure on the main thread and nothing is shown.
 */
package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;

public class Interstitial {
    private final AdSettings m_adSettings = new AdSettings();
    private InterstitialAdListener m_listener;

    public Interstitial(Context context) {
    }

    public AdSettings getAdSettings() {
        return m_adSettings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        m_listener = listener;
    }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (m_listener != null) m_listener.onFailedToLoadAd();
            }
        });
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public void show() {
    }
}
