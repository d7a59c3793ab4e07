/* Stand-in for the MobPartner SDK (an ad service): the wall's events. */
package com.mobpartner.android.publisher.views;

public interface MobPartnerAdListener {
    void onStartDownloadAds();

    void onReady();

    void onLoadAdSucceeded();

    void onLoadAdFailed(String reason);

    void onAdDisappeared();
}
