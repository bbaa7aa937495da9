/*
 * Wires a timeline result tile's views into the fields of its view holder and can later clear
 * them. The constructor resolves each required child view by resource id under the given source
 * and casts it to the declared type. unbind() reverses that by nulling every field it set. The two
 * calls must pair up: unbind() may run only once per binding, because it drops its own reference
 * to the holder.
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

public class BaseInteractionResultViewHolder_ViewBinding<T extends BaseInteractionResultViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled in; it stays set until unbind() clears it, and that null
   * then marks the binding as spent.
   */
  protected T target;

  /**
   * Each lookup is a required one: if an id is absent from the source, or the view is not of the
   * expected class, ButterKnife throws, and the quoted field text names the field in its error
   * message. The holder is unusable until this constructor completes.
   */
  public BaseInteractionResultViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTimeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeText'", Roboto_Regular_Text_View.class);
    target.mTileContainer = finder.findRequiredViewAsType(source, R.id.tile_poll_results_container, "field 'mTileContainer'", LinearLayout.class);
    target.mTileHeader = finder.findRequiredViewAsType(source, R.id.tile_poll_header, "field 'mTileHeader'", RelativeLayout.class);
    target.mTileTitle = finder.findRequiredViewAsType(source, R.id.tile_poll_header_text, "field 'mTileTitle'", Roboto_Bold_Text_View.class);
    target.mWaitText = finder.findRequiredViewAsType(source, R.id.tile_poll_header_wait, "field 'mWaitText'", Roboto_Regular_Text_View.class);
    target.mShareIcon = finder.findRequiredViewAsType(source, R.id.tile_poll_header_share_icon, "field 'mShareIcon'", ImageView.class);
    target.mQuestionText = finder.findRequiredViewAsType(source, R.id.tile_poll_results_question_text, "field 'mQuestionText'", Roboto_Bold_Text_View.class);
    target.mQuestionImageContainer = finder.findRequiredViewAsType(source, R.id.tile_poll_results_question_image_holder, "field 'mQuestionImageContainer'", PercentRelativeLayout.class);
    target.mQuestionImage = finder.findRequiredViewAsType(source, R.id.tile_poll_result_question_image, "field 'mQuestionImage'", ImageView.class);
    // The six friends result rows are numbered one to six in the field names, but their ids use
    // zero-based suffixes, so mPollResultsFriends1 maps to id suffix _0 and mPollResultsFriends6
    // to _5.
    target.mPollResultsFriends1 = finder.findRequiredViewAsType(source, R.id.tile_poll_result_with__friends_0, "field 'mPollResultsFriends1'", LinearLayout.class);
    target.mPollResultsFriends2 = finder.findRequiredViewAsType(source, R.id.tile_poll_result_with__friends_1, "field 'mPollResultsFriends2'", LinearLayout.class);
    target.mPollResultsFriends3 = finder.findRequiredViewAsType(source, R.id.tile_poll_result_with__friends_2, "field 'mPollResultsFriends3'", LinearLayout.class);
    target.mPollResultsFriends4 = finder.findRequiredViewAsType(source, R.id.tile_poll_result_with__friends_3, "field 'mPollResultsFriends4'", LinearLayout.class);
    target.mPollResultsFriends5 = finder.findRequiredViewAsType(source, R.id.tile_poll_result_with__friends_4, "field 'mPollResultsFriends5'", LinearLayout.class);
    target.mPollResultsFriends6 = finder.findRequiredViewAsType(source, R.id.tile_poll_result_with__friends_5, "field 'mPollResultsFriends6'", LinearLayout.class);
    // The comments button field is bound to the footer action container layout, not to a dedicated
    // button view.
    target.mCommentsButton = finder.findRequiredViewAsType(source, R.id.tile_poll_footer_action_container, "field 'mCommentsButton'", LinearLayout.class);
    target.mCommentsNumber = finder.findRequiredViewAsType(source, R.id.tile_poll_footer_comments_number, "field 'mCommentsNumber'", Roboto_Medium_Text_View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the holder's references to the views it was bound to.
    target.mTimeText = null;
    target.mTileContainer = null;
    target.mTileHeader = null;
    target.mTileTitle = null;
    target.mWaitText = null;
    target.mShareIcon = null;
    target.mQuestionText = null;
    target.mQuestionImageContainer = null;
    target.mQuestionImage = null;
    target.mPollResultsFriends1 = null;
    target.mPollResultsFriends2 = null;
    target.mPollResultsFriends3 = null;
    target.mPollResultsFriends4 = null;
    target.mPollResultsFriends5 = null;
    target.mPollResultsFriends6 = null;
    target.mCommentsButton = null;
    target.mCommentsNumber = null;

    // Clearing the reference last is what makes a repeat call hit the check above.
    this.target = null;
  }
}
