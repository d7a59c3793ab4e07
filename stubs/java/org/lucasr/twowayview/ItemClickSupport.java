/* Replacement for TwoWayView (not served on Maven Central): reports a tapped item of a RecyclerView with its position. */
package org.lucasr.twowayview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View child, int position, long id);
    }

    private OnItemClickListener listener;

    private ItemClickSupport(final RecyclerView recyclerView) {
        recyclerView.setOnItemViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View child) {
                if (listener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    listener.onItemClick(recyclerView, child, position, recyclerView.getAdapter().getItemId(position));
                }
            }
        });
    }

    /**
     * Each call here makes a new instance, whereas the library returns the one already attached to
     * the view, which it keeps in a view tag.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
