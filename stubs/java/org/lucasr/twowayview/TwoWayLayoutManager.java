/* Replacement for TwoWayView (not served on Maven Central): the directions a TwoWayView lays out in. */
package org.lucasr.twowayview;

public abstract class TwoWayLayoutManager {

    public enum Orientation { HORIZONTAL, VERTICAL }
}
