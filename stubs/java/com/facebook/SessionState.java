/* Stand-in for the Facebook SDK (a sign-in service): the state a session reports. */
package com.facebook;

/**
 * Only OPENED here; the SDK's enum also has opening and closed states.
 */
public enum SessionState {
    OPENED
}
