/*
 * Stand-in for the NativeX monetization SDK (an ad service, not rebuilt here). It keeps the
 * listener of each placement's last fetch and answers on the main thread: a fetch with FETCHED;
 * showing a fetched ad with BEFORE_DISPLAY, DISPLAYED and DISMISSED (no ad is drawn), and showing
 * one that was not fetched with NO_AD.
 */
package com.nativex.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.mraid.AdInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MonetizationManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, OnAdEventV2> listeners = new HashMap<String, OnAdEventV2>();
    private static final Set<String> fetched = new HashSet<String>();

    public static void fetchAd(Activity activity, String placement, OnAdEventV2 listener) {
        listeners.put(placement, listener);
        fetched.add(placement);
        report(placement, AdEvent.FETCHED);
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        fetchAd(activity, placement.toString(), listener);
    }

    public static void showAd(Activity activity, String placement) {
        if (fetched.remove(placement)) {
            report(placement, AdEvent.BEFORE_DISPLAY, AdEvent.DISPLAYED, AdEvent.DISMISSED);
        } else if (listeners.containsKey(placement)) {
            report(placement, AdEvent.NO_AD);
        }
    }

    public static void showAd(Activity activity, NativeXAdPlacement placement) {
        showAd(activity, placement.toString());
    }

    private static void report(final String placement, final AdEvent... events) {
        final OnAdEventV2 listener = listeners.get(placement);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (AdEvent event : events) {
                    listener.onEvent(event, new AdInfo(placement), null);
                }
            }
        });
    }
}
