/*
 * Wires a VideoSegmentHolder's four view fields to views found in a source by resource id, and
 * clears them again in unbind. The constructor does every lookup at once. unbind must come after
 * it and may run only once, because a second call finds target null and throws.
 */
package sk.branovan.tv.adapters.viewHolders.articleDetailSegments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class VideoSegmentHolder_ViewBinding<T extends VideoSegmentHolder> implements Unbinder {
  protected T target;

  public VideoSegmentHolder_ViewBinding(T target, Finder finder, Object source) {
    // Kept so that unbind can reach the same holder. Setting it to null afterwards marks the
    // bindings as cleared.
    this.target = target;

    // Each required lookup throws if the id is absent or the view is of another type, and the
    // quoted text names the field in that error.
    target.mSegmentContainer = finder.findRequiredViewAsType(source, R.id.video_segment_details, "field 'mSegmentContainer'", RelativeLayout.class);
    target.mPlayButton = finder.findRequiredViewAsType(source, R.id.tile_video_play_button, "field 'mPlayButton'", ImageView.class);
    target.mPlayButtonContainer = finder.findRequiredViewAsType(source, R.id.tile_video_play_button_container, "field 'mPlayButtonContainer'", LinearLayout.class);
    target.mSegmentImage = finder.findRequiredViewAsType(source, R.id.video_segment_details_image, "field 'mSegmentImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSegmentContainer = null;
    target.mPlayButton = null;
    target.mPlayButtonContainer = null;
    target.mSegmentImage = null;

    this.target = null;
  }
}
