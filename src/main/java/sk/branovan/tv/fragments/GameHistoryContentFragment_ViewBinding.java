/*
 * Connects GameHistoryContentFragment's annotated fields and its close button to views found in
 * the bound layout, and releases them again. The constructor fills every view field through the
 * Finder and attaches a debouncing click listener that calls closeGame. unbind nulls the same
 * fields, removes that listener and drops the target. Each binding can be unbound once; a second
 * unbind throws.
 */
package sk.branovan.tv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class GameHistoryContentFragment_ViewBinding<T extends GameHistoryContentFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as used up.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener attached to it.
   */
  private View closeGameButtonView;

  public GameHistoryContentFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails if the id is missing from source or
    // the view has a different type, and the quoted field name goes into that error.
    target.mContentContainer = finder.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", LinearLayout.class);
    target.mRoundNumber = finder.findRequiredViewAsType(source, R.id.round_number, "field 'mRoundNumber'", Roboto_Medium_Text_View.class);
    target.mQuestionText = finder.findRequiredViewAsType(source, R.id.question_text, "field 'mQuestionText'", Roboto_Bold_Text_View.class);
    target.mQuestionImage = finder.findRequiredViewAsType(source, R.id.question_image, "field 'mQuestionImage'", ImageView.class);
    target.mOption1LeftArrow = finder.findRequiredViewAsType(source, R.id.option_1_left_arrow, "field 'mOption1LeftArrow'", ImageView.class);
    target.mOption1TextContainer = finder.findRequiredViewAsType(source, R.id.option_1_text_container, "field 'mOption1TextContainer'", LinearLayout.class);
    target.mOption1Label = finder.findRequiredViewAsType(source, R.id.option_1_label, "field 'mOption1Label'", Roboto_Regular_Text_View.class);
    target.mOption1Text = finder.findRequiredViewAsType(source, R.id.option_1_text, "field 'mOption1Text'", Roboto_Medium_Text_View.class);
    target.mOption1RightArrow = finder.findRequiredViewAsType(source, R.id.option_1_right_arrow, "field 'mOption1RightArrow'", ImageView.class);
    target.mOption2LeftArrow = finder.findRequiredViewAsType(source, R.id.option_2_left_arrow, "field 'mOption2LeftArrow'", ImageView.class);
    target.mOption2TextContainer = finder.findRequiredViewAsType(source, R.id.option_2_text_container, "field 'mOption2TextContainer'", LinearLayout.class);
    target.mOption2Label = finder.findRequiredViewAsType(source, R.id.option_2_label, "field 'mOption2Label'", Roboto_Regular_Text_View.class);
    target.mOption2Text = finder.findRequiredViewAsType(source, R.id.option_2_text, "field 'mOption2Text'", Roboto_Medium_Text_View.class);
    target.mOption2RightArrow = finder.findRequiredViewAsType(source, R.id.option_2_right_arrow, "field 'mOption2RightArrow'", ImageView.class);
    target.mOption3LeftArrow = finder.findRequiredViewAsType(source, R.id.option_3_left_arrow, "field 'mOption3LeftArrow'", ImageView.class);
    target.mOption3TextContainer = finder.findRequiredViewAsType(source, R.id.option_3_text_container, "field 'mOption3TextContainer'", LinearLayout.class);
    target.mOption3Label = finder.findRequiredViewAsType(source, R.id.option_3_label, "field 'mOption3Label'", Roboto_Regular_Text_View.class);
    target.mOption3Text = finder.findRequiredViewAsType(source, R.id.option_3_text, "field 'mOption3Text'", Roboto_Medium_Text_View.class);
    target.mOption3RightArrow = finder.findRequiredViewAsType(source, R.id.option_3_right_arrow, "field 'mOption3RightArrow'", ImageView.class);
    View view = finder.findRequiredView(source, R.id.close_game_button, "method 'closeGame'");
    closeGameButtonView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not call
    // closeGame twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeGame();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise clear fields through an already
    // released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentContainer = null;
    target.mRoundNumber = null;
    target.mQuestionText = null;
    target.mQuestionImage = null;
    target.mOption1LeftArrow = null;
    target.mOption1TextContainer = null;
    target.mOption1Label = null;
    target.mOption1Text = null;
    target.mOption1RightArrow = null;
    target.mOption2LeftArrow = null;
    target.mOption2TextContainer = null;
    target.mOption2Label = null;
    target.mOption2Text = null;
    target.mOption2RightArrow = null;
    target.mOption3LeftArrow = null;
    target.mOption3TextContainer = null;
    target.mOption3Label = null;
    target.mOption3Text = null;
    target.mOption3RightArrow = null;

    // The listener holds a reference to target, so it is removed before the view reference is
    // dropped.
    closeGameButtonView.setOnClickListener(null);
    closeGameButtonView = null;

    this.target = null;
  }
}
