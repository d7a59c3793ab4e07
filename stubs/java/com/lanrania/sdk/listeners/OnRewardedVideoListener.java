/* Stand-in for the Supersonic ("LanraNia") SDK (an ad service): rewarded video events. */
package com.lanrania.sdk.listeners;

import com.lanrania.sdk.data.AdUnitsReady;

public interface OnRewardedVideoListener {
    void onRVGeneric(String type, String value);

    void onRVInitSuccess(AdUnitsReady adUnitsReady);

    void onRVInitFail(String description);

    void onRVNoMoreOffers();

    void onRVAdCredited(int credits);

    void onRVAdClosed();
}
