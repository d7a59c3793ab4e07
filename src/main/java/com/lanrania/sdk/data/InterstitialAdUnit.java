/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanrania.sdk.data;

public class InterstitialAdUnit {
}
