/*
 * Fills the four @BindView fields of the details page fragment through findRequiredViewAsType,
 * which fails with the quoted field name if a view is missing or mistyped. unbind nulls those same
 * fields and drops the target.
 */
package sk.branovan.tv.fragments;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class DetailsViewPagerHolderFragment_ViewBinding<T extends DetailsViewPagerHolderFragment> implements Unbinder {
  /**
   * This field is non-null while the bindings are live and null after unbind.
   */
  protected T target;

  public DetailsViewPagerHolderFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mVideoContainer = finder.findRequiredViewAsType(source, R.id.tile_video_playback_container, "field 'mVideoContainer'", RelativeLayout.class);
    target.mMediaImage = finder.findRequiredViewAsType(source, R.id.image, "field 'mMediaImage'", ImageView.class);
    target.mDetailsContainer = finder.findRequiredViewAsType(source, R.id.activity_details, "field 'mDetailsContainer'", RelativeLayout.class);
    target.mPlayButton = finder.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoContainer = null;
    target.mMediaImage = null;
    target.mDetailsContainer = null;
    target.mPlayButton = null;

    this.target = null;
  }
}
