/* Stand-in for the NativeX SDK (an ad service): told when a session has been created. */
package com.nativex.monetization.listeners;

public interface SessionListener {
    void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
}
