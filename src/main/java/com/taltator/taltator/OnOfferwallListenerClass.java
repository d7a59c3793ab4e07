/*
 * Handles offer wall events from an ad SDK listener interface: crediting logs the credited amount
 * and returns true, and every other callback is empty.
 */
package com.taltator.taltator;

import android.util.Log;

import com.lanrania.sdk.listeners.OnOfferWallListener;

public class OnOfferwallListenerClass implements OnOfferWallListener  {

    @Override
    public void onOWGeneric(String arg0, String arg1) {

    }

    @Override
    public void onOWShowSuccess() {

    }

    @Override
    public void onOWShowFail(String description) {

    }

    @Override
    public boolean onOWAdCredited(int credits, int totalCredits,boolean totalCreditsFlag) {
        Log.d("Supersonic","Offerwall got rewarded: "+credits);
        return true;
    }

    @Override
    public void onGetOWCreditsFailed(String description) {

    }

    @Override
    public void onOWAdClosed() {

    }

}
