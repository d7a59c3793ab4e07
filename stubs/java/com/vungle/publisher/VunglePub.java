/* Stand-in for the Vungle video ad SDK (an ad service, not rebuilt here): playAd() logs the ad it would play. */
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

public class VunglePub {

    private static final VunglePub instance = new VunglePub();
    private String appId;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public void playAd() {
        Log.i("VunglePub", "ad played for " + appId);
    }
}
