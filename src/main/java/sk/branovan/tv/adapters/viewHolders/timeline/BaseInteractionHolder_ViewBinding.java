/*
 * Binds a timeline tile's header, question and footer views from a layout source into fields of a
 * holder, and later clears them. The constructor looks up each view by resource id with a
 * required, typed lookup and assigns it to the matching field of the target. unbind nulls every
 * one of those fields and then drops the target, so each binding can be cleared only once.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.support.percent.PercentRelativeLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

/**
 * Generic over the holder type so subclasses of BaseInteractionHolder can reuse this binding.
 * target stays set from construction until unbind.
 */
public class BaseInteractionHolder_ViewBinding<T extends BaseInteractionHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup passes a description naming the field, which the Finder puts in the error it
   * raises when a required view is absent or of another type.
   */
  public BaseInteractionHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTimeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeText'", Roboto_Regular_Text_View.class);
    target.mTileContainer = finder.findRequiredViewAsType(source, R.id.tile_poll_container, "field 'mTileContainer'", LinearLayout.class);
    target.mTileHeader = finder.findRequiredViewAsType(source, R.id.tile_poll_header, "field 'mTileHeader'", RelativeLayout.class);
    target.mPointsNumber = finder.findRequiredViewAsType(source, R.id.tile_poll_header_points_number_text, "field 'mPointsNumber'", Roboto_Medium_Text_View.class);
    target.mTileTitle = finder.findRequiredViewAsType(source, R.id.tile_poll_header_text, "field 'mTileTitle'", Roboto_Bold_Text_View.class);
    target.mWaitText = finder.findRequiredViewAsType(source, R.id.tile_poll_header_wait, "field 'mWaitText'", Roboto_Regular_Text_View.class);
    target.mShareIcon = finder.findRequiredViewAsType(source, R.id.tile_poll_header_share_icon, "field 'mShareIcon'", ImageView.class);
    target.mQuestionImageContainer = finder.findRequiredViewAsType(source, R.id.tile_poll_question_image_container, "field 'mQuestionImageContainer'", PercentRelativeLayout.class);
    target.mQuestionView = finder.findRequiredViewAsType(source, R.id.tile_poll_question_text, "field 'mQuestionView'", Roboto_Bold_Text_View.class);
    target.mCommentsButton = finder.findRequiredViewAsType(source, R.id.tile_poll_footer_action_container, "field 'mCommentsButton'", LinearLayout.class);
    target.mCommentsNumber = finder.findRequiredViewAsType(source, R.id.tile_poll_footer_comments_number, "field 'mCommentsNumber'", Roboto_Medium_Text_View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, instead of quietly passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimeText = null;
    target.mTileContainer = null;
    target.mTileHeader = null;
    target.mPointsNumber = null;
    target.mTileTitle = null;
    target.mWaitText = null;
    target.mShareIcon = null;
    target.mQuestionImageContainer = null;
    target.mQuestionView = null;
    target.mCommentsButton = null;
    target.mCommentsNumber = null;

    // Clearing target last marks the binding as spent, which the null check above relies on.
    this.target = null;
  }
}
