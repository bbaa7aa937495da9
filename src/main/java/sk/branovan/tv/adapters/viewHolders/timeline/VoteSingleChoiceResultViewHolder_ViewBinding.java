/*
 * Binds a single-choice result holder's subject image and subject label by resource id after the
 * parent binding runs. unbind() clears the parent's fields first, then these two.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.widget.ImageView;

import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class VoteSingleChoiceResultViewHolder_ViewBinding<T extends VoteSingleChoiceResultViewHolder> extends BaseInteractionResultViewHolder_ViewBinding<T> {
  public VoteSingleChoiceResultViewHolder_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each lookup fails if the view is missing or has a different type.
    target.mPollSubjectImage = finder.findRequiredViewAsType(source, R.id.tile_vote_like_dislike_image, "field 'mPollSubjectImage'", ImageView.class);
    target.mPollSubjectLabel = finder.findRequiredViewAsType(source, R.id.tile_vote_like_dislike_image_text, "field 'mPollSubjectLabel'", Roboto_Regular_Text_View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.mPollSubjectImage = null;
    target.mPollSubjectLabel = null;
  }
}
