/* Stand-in for the Facebook SDK (a sign-in service): the signed-in user. */
package com.facebook.model;

public interface GraphUser {
    String getId();
}
