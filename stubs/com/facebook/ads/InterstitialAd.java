// Stand-in for the ad service's SDK, which no registry here serves: makes no network call and shows nothing.
package com.facebook.ads;

import android.content.Context;

/**
 * Loading succeeds at once and is reported to the listener; showing only reports the ad displayed;
 * destroying drops the listener.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (listener != null) listener.onInterstitialDisplayed(this);
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
