/*
 * Fills and clears the twelve view fields of GameResultsActivity. The constructor looks up each
 * view by its layout id in source and assigns it to the matching field, and unbind later sets
 * every one of those fields back to null.
 */
package sk.branovan.tv.activities;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

// Generated code from Butter Knife. Do not modify!
public class GameResultsActivity_ViewBinding<T extends GameResultsActivity> implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared, and null afterwards.
   */
  protected T target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or its view has another
   * type, and the description string names the field in that error. A layout change that drops or
   * retypes one of these ids therefore breaks binding in onCreate.
   */
  public GameResultsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.quizResultsCongratulationText = finder.findRequiredViewAsType(source, R.id.quiz_results_congratulation_text, "field 'quizResultsCongratulationText'", Roboto_Regular_Text_View.class);
    target.quizResultsState = finder.findRequiredViewAsType(source, R.id.quiz_results_state, "field 'quizResultsState'", Roboto_Bold_Text_View.class);
    target.quizResultsLeftName = finder.findRequiredViewAsType(source, R.id.quiz_results_left_name, "field 'quizResultsLeftName'", Roboto_Medium_Text_View.class);
    target.quizResultsLeftAvatar = finder.findRequiredViewAsType(source, R.id.quiz_results_left_avatar, "field 'quizResultsLeftAvatar'", CircleImageView.class);
    target.quizResultsLeftPoints = finder.findRequiredViewAsType(source, R.id.quiz_results_left_points, "field 'quizResultsLeftPoints'", Roboto_Medium_Text_View.class);
    target.quizResultsRightName = finder.findRequiredViewAsType(source, R.id.quiz_results_right_name, "field 'quizResultsRightName'", Roboto_Medium_Text_View.class);
    target.quizResultsRightAvatar = finder.findRequiredViewAsType(source, R.id.quiz_results_right_avatar, "field 'quizResultsRightAvatar'", CircleImageView.class);
    target.quizResultsRightPoints = finder.findRequiredViewAsType(source, R.id.quiz_results_right_points, "field 'quizResultsRightPoints'", Roboto_Medium_Text_View.class);
    target.quizResultsMenuHistoryButton = finder.findRequiredViewAsType(source, R.id.quiz_results_menu_history_container, "field 'quizResultsMenuHistoryButton'", LinearLayout.class);
    target.quizResultsMenuHistoryDivider = finder.findRequiredViewAsType(source, R.id.quiz_results_menu_history_divider, "field 'quizResultsMenuHistoryDivider'", FrameLayout.class);
    target.quizResultsMenuRematchButton = finder.findRequiredViewAsType(source, R.id.quiz_results_menu_rematch_container, "field 'quizResultsMenuRematchButton'", LinearLayout.class);
    target.quizResultsMenuFinishButton = finder.findRequiredViewAsType(source, R.id.quiz_results_menu_finish_container, "field 'quizResultsMenuFinishButton'", LinearLayout.class);
  }

  /**
   * May run only once: target is cleared at the end, so a second call throws
   * IllegalStateException. After unbind, the activity's view fields are null, and any code that
   * reads them gets null.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.quizResultsCongratulationText = null;
    target.quizResultsState = null;
    target.quizResultsLeftName = null;
    target.quizResultsLeftAvatar = null;
    target.quizResultsLeftPoints = null;
    target.quizResultsRightName = null;
    target.quizResultsRightAvatar = null;
    target.quizResultsRightPoints = null;
    target.quizResultsMenuHistoryButton = null;
    target.quizResultsMenuHistoryDivider = null;
    target.quizResultsMenuRematchButton = null;
    target.quizResultsMenuFinishButton = null;

    this.target = null;
  }
}
