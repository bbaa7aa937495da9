/*
 * Fills the six @BindView fields of the gallery page fragment and later clears them. The
 * constructor looks up each id in source with findRequiredViewAsType, which fails with the quoted
 * field name in its message when a view is missing or has the wrong type. unbind nulls the same
 * six fields and then drops the target.
 */
package sk.branovan.tv.fragments;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class DetailsImageGalleryViewPagerHolderFragment_ViewBinding<T extends DetailsImageGalleryViewPagerHolderFragment> implements Unbinder {
  /**
   * Doubles as a flag: it is non-null while the bindings are live and null once unbind has run.
   */
  protected T target;

  public DetailsImageGalleryViewPagerHolderFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mVideoContainer = finder.findRequiredViewAsType(source, R.id.tile_video_playback_container, "field 'mVideoContainer'", RelativeLayout.class);
    target.mMediaImage = finder.findRequiredViewAsType(source, R.id.image, "field 'mMediaImage'", ImageView.class);
    target.mDetailsContainer = finder.findRequiredViewAsType(source, R.id.activity_details_image_gallery, "field 'mDetailsContainer'", RelativeLayout.class);
    target.mPlayButton = finder.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", ImageView.class);
    target.mMediaPositioning = finder.findRequiredViewAsType(source, R.id.activity_details_image_gallery_position, "field 'mMediaPositioning'", Roboto_Regular_Text_View.class);
    target.mMediaTitle = finder.findRequiredViewAsType(source, R.id.activity_details_image_gallery_title, "field 'mMediaTitle'", Roboto_Regular_Text_View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoContainer = null;
    target.mMediaImage = null;
    target.mDetailsContainer = null;
    target.mPlayButton = null;
    target.mMediaPositioning = null;
    target.mMediaTitle = null;

    // Clearing the target releases the fragment and marks the binding as used up.
    this.target = null;
  }
}
