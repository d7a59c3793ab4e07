/*
 * Replacement for the support library's RecyclerView, which Maven Central serves only beside a
 * support-v4 that would displace the app's r7. It does the real work with only what the app
 * calls: the adapter's item views stand one per position in a horizontally scrolling row, rebuilt
 * whenever the adapter reports a change; decorations add space after an item and draw in it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends HorizontalScrollView {

    public static final long NO_ID = -1;

    private final LinearLayout row;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private Adapter adapter;
    private OnClickListener itemClickListener;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Ignored in this stub; in the support library it lets layout skip resizing on adapter
     * changes.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * A null adapter throws here, while the support library accepts null and clears the list.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    /** Called with the tapped item view; ItemClickSupport sets it. */
    public void setOnItemViewClickListener(OnClickListener listener) {
        itemClickListener = listener;
        rebuild();
    }

    public int getChildAdapterPosition(View child) {
        return row.indexOfChild(child);
    }

    private void rebuild() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        Rect offsets = new Rect();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(row, 0);
            adapter.onBindViewHolder(holder, position);
            offsets.setEmpty();
            for (ItemDecoration decoration : decorations) {
                decoration.getItemOffsets(offsets, position, this);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
            params.rightMargin = offsets.right;
            holder.itemView.setOnClickListener(itemClickListener);
            row.addView(holder.itemView, params);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.translate(row.getLeft(), row.getTop());
        for (int position = 0; position < row.getChildCount(); position++) {
            for (ItemDecoration decoration : decorations) {
                decoration.onDraw(canvas, row.getChildAt(position), position, this);
            }
        }
        canvas.restore();
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return NO_ID;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }

        /**
         * Rebuilds every item in this stub, where the support library updates only the changed
         * position.
         */
        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {

        /** Sets the space to leave around the item at this position. */
        public abstract void getItemOffsets(Rect outRect, int position, RecyclerView parent);

        /** Draws for the item view at this position, in the row's coordinates. */
        public abstract void onDraw(Canvas canvas, View itemView, int position, RecyclerView parent);
    }
}
