/*
 * Stand-in for the AdColony SDK (an ad service): a rewarded (V4VC) ad. show() plays nothing; on the
 * main thread it reports the ad started, a successful reward to every V4VC listener, and the end
 * of the attempt.
 */
package com.jirbo.adcolony;

import java.util.ArrayList;

public class AdColonyV4VCAd extends AdColonyAd {

    static final String REWARD_NAME = "Coins";
    static final int REWARD_AMOUNT = 25;
    static final int AVAILABLE_VIEWS = 10;

    private AdColonyAdListener listener;

    /**
     * The zone is ignored here; in AdColony it picks the zone the ad comes from.
     */
    public AdColonyV4VCAd(String zoneId) {
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public String getRewardName() {
        return REWARD_NAME;
    }

    public int getAvailableViews() {
        return AVAILABLE_VIEWS;
    }

    public void show() {
        AdColony.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdColonyAdStarted(AdColonyV4VCAd.this);
                AdColonyV4VCReward reward = new AdColonyV4VCReward(true, REWARD_NAME, REWARD_AMOUNT);
                for (AdColonyV4VCListener v4vcListener : new ArrayList<AdColonyV4VCListener>(AdColony.v4vcListeners)) {
                    v4vcListener.onAdColonyV4VCReward(reward);
                }
                listener.onAdColonyAdAttemptFinished(AdColonyV4VCAd.this);
            }
        });
    }
}
