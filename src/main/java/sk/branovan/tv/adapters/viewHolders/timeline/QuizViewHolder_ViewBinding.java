/*
 * Copies a quiz tile's question image and six option rows from the layout into a QuizViewHolder's
 * fields, and clears them again on unbind. The constructor lets the parent binding fill the shared
 * fields first, then looks up each view by its resource id.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class QuizViewHolder_ViewBinding<T extends QuizViewHolder> extends BaseInteractionHolder_ViewBinding<T> {
  public QuizViewHolder_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // This field takes its view from the poll image id, so a quiz layout must hold an ImageView
    // under that id or the lookup fails.
    target.mQuestionImage = finder.findRequiredViewAsType(source, R.id.tile_poll_question_image, "field 'mQuestionImage'", ImageView.class);
    target.mOption1 = finder.findRequiredViewAsType(source, R.id.tile_quiz_option_1, "field 'mOption1'", LinearLayout.class);
    target.mOption2 = finder.findRequiredViewAsType(source, R.id.tile_quiz_option_2, "field 'mOption2'", LinearLayout.class);
    target.mOption3 = finder.findRequiredViewAsType(source, R.id.tile_quiz_option_3, "field 'mOption3'", LinearLayout.class);
    target.mOption4 = finder.findRequiredViewAsType(source, R.id.tile_quiz_option_4, "field 'mOption4'", LinearLayout.class);
    target.mOption5 = finder.findRequiredViewAsType(source, R.id.tile_quiz_option_5, "field 'mOption5'", LinearLayout.class);
    target.mOption6 = finder.findRequiredViewAsType(source, R.id.tile_quiz_option_6, "field 'mOption6'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() so the fields below are nulled on the
    // same object even if the parent's unbind changes this.target.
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
