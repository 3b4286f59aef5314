/*
 * Adds a 50dp-high banner from the ads library to a given layout, using the banner placement id
 * from Constant.
 */
package com.quateria.positivesuccess.util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerAds {

    public static void ShowBannerAds(Context context, RelativeLayout adLayout) {
        AdView adView = new AdView(context, Constant.adBannerId, AdSize.BANNER_HEIGHT_50);
        // The view is added to the layout before loadAd, so the slot holds the banner view even
        // while the ad is still loading.
        adLayout.addView(adView);
        adView.loadAd();
    }
}
