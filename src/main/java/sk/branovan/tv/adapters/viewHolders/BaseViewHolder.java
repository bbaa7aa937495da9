package sk.branovan.tv.adapters.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import sk.branovan.tv.R;

/**
 * Base of every list tile: BaseAdapter hands each item to bind.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object object, int position);

    /**
     * Makes the tile span every column of a staggered grid (tablets); phones use a plain list.
     */
    protected void setFullSpan() {
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Clears the timeline arrow SpacesItemDecoration puts on time_text, so a recycled tile does
     * not keep the arrow of its previous column; the decoration adds it again on layout.
     */
    protected void removeTileTimeline() {
        View timeText = itemView.findViewById(R.id.time_text);
        if (timeText instanceof TextView) {
            ((TextView) timeText).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
