/*
 * Stand-in for the Aarki ad SDK (an ad service, not rebuilt here). showAds() draws nothing: on the
 * main thread it tells the listener OK once the app has been registered, else AppNotRegistered.
 */
package com.aarki;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Aarki {

    public enum Status { OK, AppNotRegistered }

    public interface AarkiListener {
        void onFinished(Status status);
    }

    private static boolean registered;

    public static void registerApp(Context context, String securityKey) {
        registered = true;
    }

    public static void showAds(Activity activity, String placementId, final AarkiListener listener) {
        final Status status = registered ? Status.OK : Status.AppNotRegistered;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(status);
            }
        });
    }
}
