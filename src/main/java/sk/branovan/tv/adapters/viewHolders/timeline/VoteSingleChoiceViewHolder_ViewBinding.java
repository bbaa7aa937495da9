/*
 * Finds the poll subject image, subject label, like button and dislike button in the source view
 * and stores them on a single-choice vote holder, after the base interaction bindings have run.
 * unbind clears those four fields again, and each lookup is required and labelled with its field
 * name.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class VoteSingleChoiceViewHolder_ViewBinding<T extends VoteSingleChoiceViewHolder> extends
		BaseInteractionHolder_ViewBinding<T> {
	public VoteSingleChoiceViewHolder_ViewBinding(T target, Finder finder, Object source) {
		// The base bindings run first, so a subclass holder has its shared views set before its
		// own vote views are assigned.
		super(target, finder, source);

		target.mPollSubjectImage = finder.findRequiredViewAsType(source, R.id.tile_vote_like_dislike_image,
				"field 'mPollSubjectImage'", ImageView.class);
		target.mPollSubjectLabel = finder.findRequiredViewAsType(source, R.id.tile_vote_like_dislike_image_text,
				"field 'mPollSubjectLabel'", Roboto_Regular_Text_View.class);
		target.mLikeButton = finder.findRequiredViewAsType(source, R.id.tile_vote_like_button, "field 'mLikeButton'", LinearLayout.class);
		target.mDislikeButton = finder.findRequiredViewAsType(source, R.id.tile_vote_dislike_button,
				"field 'mDislikeButton'", LinearLayout.class);
	}

	@Override public void unbind() {
		// The target is read into a local before super.unbind(), so the four fields below are
		// cleared through the local and not through this.target after the superclass has run.
		T target = this.target;

		super.unbind();

		target.mPollSubjectImage = null;
		target.mPollSubjectLabel = null;
		target.mLikeButton = null;
		target.mDislikeButton = null;
	}
}
