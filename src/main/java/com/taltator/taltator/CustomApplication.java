package com.taltator.taltator;

import android.app.Application;
import android.os.Build;

import com.facebook.model.GraphUser;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Holds what the screens share: the analytics trackers, the device brand and, once MainActivity
 * has signed the user in, the Facebook user and its id.
 */
public class CustomApplication extends Application {

    private static final String PROPERTY_ID = "UA-XXXXXXXX-1";

    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * Only getTracker reads or writes this map, and always under its lock.
     */
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    /**
     * Stays false, with userid and fb_user null, until the setters are called after sign-in.
     */
    private boolean initialized;
    private String userid;
    private String deviceBrand;
    private GraphUser fb_user;

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once when the process starts and kept for its lifetime.
        deviceBrand = Build.BRAND;
    }

    /**
     * One tracker per name, made on first use.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        // The check and the put run under the method's lock, so two threads never make two
        // trackers for one name.
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }

    public boolean getInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public GraphUser getFb_user() {
        return fb_user;
    }

    public void setFb_user(GraphUser fb_user) {
        this.fb_user = fb_user;
    }
}
