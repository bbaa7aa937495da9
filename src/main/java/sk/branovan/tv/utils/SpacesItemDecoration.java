/*
 * Sets spacing around each RecyclerView item and, on tablets using a two-column staggered grid,
 * styles each card by which side of a central timeline it falls on. getItemOffsets reads the span
 * index from the StaggeredGridLayoutManager layout params and picks the horizontal margins from
 * it. It then passes that column to addTimelineIcons and showCommentTimelineIndicator, which move
 * the time label, tint an arrow drawable and toggle arrow image views. On phones, or when the
 * layout params are not staggered-grid params, the four configured offsets are applied unchanged.
 */
package sk.branovan.tv.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sk.branovan.tv.R;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.ShowsManager;

/**
 * Class used for positioning items in recyclerview
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = SpacesItemDecoration.class.getSimpleName();

    private int left;
    private int right;
    private int top;
    private int bottom;
    private Context context;
    /**
     * When true, addTimelineIcons attaches a tinted arrow drawable to the time label; only the
     * last constructor can set it, so it is false for the others.
     */
    private boolean showTimelineIcons;
    /**
     * When false, the inner edge between columns gets half the margin on each side, so two cards
     * are one margin apart. Example: right=16 gives column 0 a right offset of 8, and left=16
     * gives column 1 a left offset of 8, so the gap is 16. When true, both sides get the full
     * value.
     */
    private boolean isTimelineInCentre;

    /**
     * Leaves context null, which works only because showTimelineIcons stays false here and so the
     * drawable code that reads context is never reached.
     */
    public SpacesItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public SpacesItemDecoration(Context context, int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.context = context;
    }

    public SpacesItemDecoration(Context context, int left, int right, int top, int bottom, boolean isTimelineInCentre) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.context = context;
        this.isTimelineInCentre = isTimelineInCentre;
    }

    public SpacesItemDecoration(Context context, int left, int right, int top, int bottom, boolean isTimelineInCentre, boolean showTimelineIcons) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.context = context;
        this.isTimelineInCentre = isTimelineInCentre;
        this.showTimelineIcons = showTimelineIcons;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if(BranovanApplication.getInstance().isTablet()) {
            try {
                // Span index 0 is the left column; every other index takes the else branch as the
                // right column. With another layout manager the cast throws and the catch block
                // applies plain offsets.
                int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if (column == 0) {
                    // Full-span items get no left or right offset in either column.
                    if (!((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
                        outRect.left = left;

                        if (!isTimelineInCentre) {
                            outRect.right = right / 2;
                        } else {
                            outRect.right = right;
                        }

                        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                        if (lp.isFullSpan())
                            outRect.right = right;
                    }
                } else {
                    if (!((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
                        if (!isTimelineInCentre) {
                            outRect.left = left / 2;
                        } else {
                            outRect.left = left;
                        }
                        outRect.right = right;
                    }
                }

                // Every item in the grid gets the bottom margin, while top stays zero here.
                outRect.bottom = bottom;

                if(!BranovanApplication.getInstance().isTablet()) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = top;
                        outRect.right = right;
                    }
                }

                // view type 19: well done card
                boolean isWellDoneCard = parent.getChildViewHolder(view).getItemViewType() == 19;

                // view type 2: comment with invitation
                boolean isInvitationCard = parent.getChildViewHolder(view).getItemViewType() == 2;

                // Restyling happens inside offset calculation, so a recycled view is updated to
                // its current column each time it is laid out.
                addTimelineIcons(view, column, showTimelineIcons, isWellDoneCard, isInvitationCard);
                showCommentTimelineIndicator(view, column);
            } catch (ClassCastException e) {
                // Fallback when the layout params are not staggered-grid params: all four
                // configured offsets.
                outRect.bottom = bottom;
                outRect.right = right;
                outRect.left = left;
                outRect.top = top;
            }

        }
        else{
            // Phones get the same uniform spacing on every side.
            outRect.bottom = bottom;
            outRect.right = right;
            outRect.left = left;
            outRect.top = top;
        }
    }

    /**
     * Display timeline arrow next to comment
     */
    private void addTimelineIcons(View view, int column, boolean showTimeLineIcons, boolean isWellDoneCard, boolean isInvitationCard) {
        // Item layouts without a time_text view are left untouched.
        TextView tv = (TextView) view.findViewById(R.id.time_text);
        if (BranovanApplication.getInstance().isTablet() && tv != null) {
            // The tint defaults to the current edition's show primary colour. Invitation and
            // well-done cards override it with fixed colours, and the well-done check runs last,
            // so it wins if both flags are set.
            Show liveShow = ShowsManager.getInstance().getCurrentEdition().getShow();
            int iconColor = Utils.getInstance().getPrimaryColor(liveShow);

            if (isInvitationCard)
                iconColor = Color.parseColor("#0F539F");
            if (isWellDoneCard)
                iconColor = Color.parseColor("#0EBED0");
            if (column == 0) {
                // Left-column cards pin the label to the parent's right edge and put the arrow at
                // the label's end. Right-column cards mirror this on the left.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                tv.setLayoutParams(params);
                if (showTimeLineIcons) {
                    // A new tinted bitmap is built on every call; changeDrawableColor's result is
                    // wrapped in a BitmapDrawable using context resources.
                    Drawable drawable = new BitmapDrawable(context.getResources(), Utils.getInstance().changeDrawableColor(ContextCompat.getDrawable(context, R.drawable.timeline_arrow_left), iconColor));
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
            }
            else{
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                if (showTimeLineIcons) {
                    Drawable drawable = new BitmapDrawable(context.getResources(), Utils.getInstance().changeDrawableColor(ContextCompat.getDrawable(context, R.drawable.timeline_arrow_right), iconColor));
                    tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                tv.setLayoutParams(params);
            }
        }
    }

    private void showCommentTimelineIndicator(View view, int column) {
        ImageView leftArrow = (ImageView)view.findViewById(R.id.comment_arrow_left_iv);
        ImageView rightArrow = (ImageView)view.findViewById(R.id.comment_arrow_right_iv);

        // Column 0 shows the right arrow and hides the left; other columns do the reverse. The
        // null checks let layouts lacking either view pass through.
        if (column == 0) {
            if(leftArrow != null)
                leftArrow.setVisibility(View.GONE);
            if(rightArrow != null)
                rightArrow.setVisibility(View.VISIBLE);
        }
        else {
            if(leftArrow != null)
                leftArrow.setVisibility(View.VISIBLE);
            if(rightArrow != null)
                rightArrow.setVisibility(View.GONE);
        }
    }
}
