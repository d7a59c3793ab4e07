/* Replacement for TwoWayView (not served on Maven Central): draws its drawable in the space between two items. */
package org.lucasr.twowayview.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    private boolean isLast(int position, RecyclerView parent) {
        return position == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (!isLast(position, parent)) {
            // This stub only adds space on the right edge, whatever the layout's orientation,
            // whereas the library's decoration also divides vertical layouts.
            outRect.right += divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas canvas, View itemView, int position, RecyclerView parent) {
        if (!isLast(position, parent)) {
            divider.setBounds(itemView.getRight(), itemView.getTop(),
                    itemView.getRight() + divider.getIntrinsicWidth(), itemView.getBottom());
            divider.draw(canvas);
        }
    }
}
