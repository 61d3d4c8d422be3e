// Stand-in for the support library's RecyclerView (not served here): a LinearLayout that shows every item
// its adapter gives, made by onCreateViewHolder and onBindViewHolder, laid out as its layout manager says.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private LayoutManager layoutManager = new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false);

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty in this stub; the real RecyclerView keeps this flag as a layout hint.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        boolean horizontal = layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
        setOrientation(horizontal ? HORIZONTAL : VERTICAL);
        LinearLayout row = null;
        // Unlike the real RecyclerView, which creates and recycles only views it lays out, this
        // stub makes and binds one view per item at once, always with view type 0.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            if (layoutManager.spanCount == 1) {
                addView(holder.itemView);
                continue;
            }
            if (position % layoutManager.spanCount == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(layoutManager.spanCount);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(holder.itemView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayoutManager.VERTICAL;
        int spanCount = 1;
    }
}
