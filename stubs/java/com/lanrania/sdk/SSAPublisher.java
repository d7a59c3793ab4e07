/*
 * Stand-in for the Supersonic ("LanraNia") SDK (an ad service, not rebuilt here). Nothing is drawn:
 * it logs what it shows and answers on the main thread through the listeners that it was given.
 * Rewarded video: init succeeds with one ad unit, a show credits CREDITS and closes. Offer wall:
 * a show succeeds and closes.
 */
package com.lanrania.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrania.sdk.data.AdUnitsReady;
import com.lanrania.sdk.listeners.OnOfferWallListener;
import com.lanrania.sdk.listeners.OnRewardedVideoListener;

import java.util.Map;

public class SSAPublisher {

    static final int CREDITS = 10;
    private static final String TAG = "SSAPublisher";
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRewardedVideoListener rewardedVideoListener;

    public void initRewardedVideo(String appKey, String userId, Map<String, String> extraParameters,
                                  final OnRewardedVideoListener listener) {
        rewardedVideoListener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRVInitSuccess(new AdUnitsReady(1));
            }
        });
    }

    public void showRewardedVideo() {
        final OnRewardedVideoListener listener = rewardedVideoListener;
        if (listener == null) {
            return;
        }
        Log.i(TAG, "rewarded video shown");
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRVAdCredited(CREDITS);
                listener.onRVAdClosed();
            }
        });
    }

    public void showOfferWall(String appKey, String userId, Map<String, String> extraParameters,
                              final OnOfferWallListener listener) {
        Log.i(TAG, "offer wall shown for user " + userId);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onOWShowSuccess();
                listener.onOWAdClosed();
            }
        });
    }
}
