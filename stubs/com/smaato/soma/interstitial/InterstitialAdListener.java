/*
 * Stand-in for the Smaato SOMA interstitial listener (not served as a jar).
 */
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {
    void onFailedToLoadAd();

    void onReadyToShow();

    void onWillShow();

    void onWillClose();

    void onWillOpenLandingPage();
}
