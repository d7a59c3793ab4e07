/* Stand-in for the AdColony SDK (an ad service): the ad that the listeners are told about. */
package com.jirbo.adcolony;

public class AdColonyAd {
}
