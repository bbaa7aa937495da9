/*
 * Extends the shared interaction binding with the poll tile's question image and six option rows.
 * The constructor lets the superclass bind its views first, then looks up these seven required
 * views by id. unbind() lets the superclass clean up first, then nulls these fields.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class PollViewHolder_ViewBinding<T extends PollViewHolder> extends BaseInteractionHolder_ViewBinding<T> {
  public PollViewHolder_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Every lookup is required, so a layout that lacks any of the six option ids fails here when
    // the holder is constructed.
    target.mQuestionImage = finder.findRequiredViewAsType(source, R.id.tile_poll_question_image, "field 'mQuestionImage'", ImageView.class);
    target.mOption1 = finder.findRequiredViewAsType(source, R.id.tile_poll_option_1, "field 'mOption1'", LinearLayout.class);
    target.mOption2 = finder.findRequiredViewAsType(source, R.id.tile_poll_option_2, "field 'mOption2'", LinearLayout.class);
    target.mOption3 = finder.findRequiredViewAsType(source, R.id.tile_poll_option_3, "field 'mOption3'", LinearLayout.class);
    target.mOption4 = finder.findRequiredViewAsType(source, R.id.tile_poll_option_4, "field 'mOption4'", LinearLayout.class);
    target.mOption5 = finder.findRequiredViewAsType(source, R.id.tile_poll_option_5, "field 'mOption5'", LinearLayout.class);
    target.mOption6 = finder.findRequiredViewAsType(source, R.id.tile_poll_option_6, "field 'mOption6'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() runs, so the fields below are cleared
    // on that reference whatever the superclass does to this.target.
    T target = this.target;
    super.unbind();

    target.mQuestionImage = null;
    target.mOption1 = null;
    target.mOption2 = null;
    target.mOption3 = null;
    target.mOption4 = null;
    target.mOption5 = null;
    target.mOption6 = null;
  }
}
