/*
 * Stand-in for the MobPartner offer wall SDK (an ad service, not rebuilt here). Nothing is
 * downloaded or drawn: once given its listener, the wall loads and reports ready on the main
 * thread; show() logs the wall and reports it gone.
 */
package com.mobpartner.android.publisher.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobPartnerMobWall {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String poolId;
    private MobPartnerAdListener listener;

    public MobPartnerMobWall(Context context, String poolId) {
        this.poolId = poolId;
    }

    public void setMobPartnerAdListener(final MobPartnerAdListener listener) {
        this.listener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartDownloadAds();
                listener.onLoadAdSucceeded();
                listener.onReady();
            }
        });
    }

    public void show() {
        Log.i("MobPartner", "wall shown for " + poolId);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisappeared();
            }
        });
    }
}
