/* Stand-in for the AdColony SDK (an ad service): told when a zone's ads become available. */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
