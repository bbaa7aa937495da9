/*
 * Binds the six vote option rows of a VoteMultipleChoicesResultViewHolder from the layout by
 * resource id, after the parent binding has filled the shared result fields. unbind() lets the
 * parent clear its fields first, then nulls these six.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.widget.RelativeLayout;

import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class VoteMultipleChoicesResultViewHolder_ViewBinding<T extends VoteMultipleChoicesResultViewHolder> extends BaseInteractionResultViewHolder_ViewBinding<T> {
  public VoteMultipleChoicesResultViewHolder_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each lookup fails if the view is missing or is not a RelativeLayout.
    target.mOption1 = finder.findRequiredViewAsType(source, R.id.tile_vote_option_1, "field 'mOption1'", RelativeLayout.class);
    target.mOption2 = finder.findRequiredViewAsType(source, R.id.tile_vote_option_2, "field 'mOption2'", RelativeLayout.class);
    target.mOption3 = finder.findRequiredViewAsType(source, R.id.tile_vote_option_3, "field 'mOption3'", RelativeLayout.class);
    target.mOption4 = finder.findRequiredViewAsType(source, R.id.tile_vote_option_4, "field 'mOption4'", RelativeLayout.class);
    target.mOption5 = finder.findRequiredViewAsType(source, R.id.tile_vote_option_5, "field 'mOption5'", RelativeLayout.class);
    target.mOption6 = finder.findRequiredViewAsType(source, R.id.tile_vote_option_6, "field 'mOption6'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind() so these fields are cleared on the same
    // holder.
    T target = this.target;
    super.unbind();

    target.mOption1 = null;
    target.mOption2 = null;
    target.mOption3 = null;
    target.mOption4 = null;
    target.mOption5 = null;
    target.mOption6 = null;
  }
}
