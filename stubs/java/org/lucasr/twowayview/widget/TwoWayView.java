/* Replacement for TwoWayView (not served on Maven Central): a RecyclerView laid out as one horizontal row. */
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import org.lucasr.twowayview.TwoWayLayoutManager;

public class TwoWayView extends RecyclerView {

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayLayoutManager.Orientation getOrientation() {
        // Always horizontal here; TwoWayView reports its layout manager's orientation.
        return TwoWayLayoutManager.Orientation.HORIZONTAL;
    }
}
