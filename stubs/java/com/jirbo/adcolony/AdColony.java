/*
 * Stand-in for the AdColony video ad SDK (an ad service, not rebuilt here). It holds the listeners
 * that the app registers and answers through them on the main thread: each configured zone is
 * reported available, and AdColonyV4VCAd.show() plays no video but reports its events.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdColony {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();
    private static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        for (final String zoneId : zoneIds) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    for (AdColonyAdAvailabilityListener listener : new ArrayList<AdColonyAdAvailabilityListener>(availabilityListeners)) {
                        listener.onAdColonyAdAvailabilityChange(true, zoneId);
                    }
                }
            });
        }
    }

    public static boolean isTablet() {
        // Always false here; AdColony answers for the device in use.
        return false;
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    public static void removeV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.remove(listener);
    }

    public static void removeAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.remove(listener);
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
    }
}
