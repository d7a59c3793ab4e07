/* Stand-in for the NativeX SDK (an ad service): the events reported to OnAdEventV2. */
package com.nativex.monetization.enums;

public enum AdEvent {
    FETCHED, DISMISSED, DISPLAYED, BEFORE_DISPLAY, USER_NAVIGATES_OUT_OF_APP, ALREADY_FETCHED,
    ALREADY_SHOWN, ERROR, NO_AD, EXPIRED, DOWNLOADING
}
