/*
 * Shows a full-screen interstitial from the ads library. Each call builds a new ad with the
 * interstitial placement id, sets a listener, and starts loading it.
 */
package com.quateria.positivesuccess.util;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class PopUpAds {

    /**
     * Loads an interstitial and shows it as soon as it has loaded.
     */
    public static void ShowInterstitialAds(Context context) {
        // Final so the anonymous listener below can call show and destroy on this same ad.
        final InterstitialAd interstitialAd = new InterstitialAd(context, Constant.adInterstitialId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad is released only once the user has closed it.
                interstitialAd.destroy();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Showing is triggered by the load callback, so the ad appears whenever the
                // network answers, not when the method returns.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
