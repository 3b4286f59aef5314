package com.quateria.positivesuccess.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class UniversalImageLoader {
    private Context mContext;

    public UniversalImageLoader(Context context) {
        mContext = context;
    }

    /**
     * Images are cached in memory and on disk and shown as BitmapDrawables, which share and
     * download read back from the ImageView.
     */
    public ImageLoaderConfiguration getConfig() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The options become the default for every display call that passes none of its own. This
        // is the setting that gives the memory and disk caching.
        return new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
    }
}
