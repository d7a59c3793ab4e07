/*
 * Holds the string name of the app's cloud-to-device message permission.
 */
package com.taltator.taltator;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.taltator.taltator.gcm.permission.C2D_MESSAGE";
    }
}
