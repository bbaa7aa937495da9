/*
 * Connects a GameContentFragment to its layout: the constructor looks up each required view by id
 * and stores it in the matching fragment field, covering the content, get-ready and round
 * containers, the question text and image, and for each of the three options its arrows, label,
 * text and text container. It also wires the close button to the fragment's closeGame method.
 * unbind reverses all of this, nulling the fields, removing the click listener and dropping the
 * target, so the fragment keeps no views once its layout is gone and a second unbind is rejected.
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

@SuppressWarnings("ALL")
public class GameContentFragment_ViewBinding<T extends GameContentFragment> implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the close-button listener installed here.
   */
  private View closeGameButtonView;

  public GameContentFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is absent or the view is of another
    // type, and the quoted field name goes into that error message.
    target.mContentContainer = finder.findRequiredViewAsType(source, R.id.game_content_container, "field 'mContentContainer'", LinearLayout.class);
    target.getReadyContainer = finder.findRequiredViewAsType(source, R.id.get_ready_container, "field 'getReadyContainer'", LinearLayout.class);
    target.getReadyRoundNumber = finder.findRequiredViewAsType(source, R.id.get_ready_round_number, "field 'getReadyRoundNumber'", Roboto_Medium_Text_View.class);
    target.roundContainer = finder.findRequiredViewAsType(source, R.id.round_container, "field 'roundContainer'", LinearLayout.class);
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

    View view;
    view = finder.findRequiredView(source, R.id.close_game_button, "method 'closeGame'");
    closeGameButtonView = view;
    // The debouncing listener ignores a click that follows another too closely, so rapid taps call
    // closeGame once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeGame();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local so the check and the nulling below work on one reference.
    T target = this.target;
    // Rejects a second unbind, since the fields and listener are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentContainer = null;
    target.getReadyContainer = null;
    target.getReadyRoundNumber = null;
    target.roundContainer = null;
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

    // Removing the listener drops the button's reference to the fragment through this binding.
    closeGameButtonView.setOnClickListener(null);
    closeGameButtonView = null;

    // Clearing target last makes any later unbind fail the null check above.
    this.target = null;
  }
}
