/*
 * Logs rewarded video events from an ad SDK listener interface, including the number of ready ad
 * units on init; the generic callback is empty and no state is kept.
 */
package com.taltator.taltator;

import android.util.Log;

import com.lanrania.sdk.data.AdUnitsReady;
import com.lanrania.sdk.listeners.OnRewardedVideoListener;

public class OnRewardedVideoListenerClass implements OnRewardedVideoListener {
    @Override
    public void onRVGeneric(String arg0, String arg1) {

    }

    @Override
    public void onRVInitSuccess(AdUnitsReady adUnitsReady) {
        Log.d("Supersonic","Rewarded video: Init was successful. Number of adunits ready: "+ adUnitsReady.getNumOfAdUnits());
    }

    @Override
    public void onRVInitFail(String description) {

        Log.d("Supersonic","Rewarded video: Initialization process failed");
    }

    @Override
    public void onRVNoMoreOffers() {

        Log.d("Supersonic","Rewarded video: No More Offers");
    }

    /**
     * The credited amount is only logged; no running total is kept or persisted.
     */
    @Override
    public void onRVAdCredited(int credited) {

        Log.d("Supersonic","Rewarded Video got rewarded: "+credited);
    }

    @Override
    public void onRVAdClosed() {

        Log.d("Supersonic","Rewarded Video: Video has just closed properly.");
    }

}
