/* Stand-in for the NativeX SDK (an ad service): a named ad placement. */
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Player_Levels_Up
}
