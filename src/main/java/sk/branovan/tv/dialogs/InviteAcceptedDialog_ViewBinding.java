/*
 * Ties an InviteAcceptedDialog to its layout by assigning the image, name and description views
 * into the dialog's fields. It routes the cancel and play buttons to cancelButtonOnClick and
 * playButtonOnClick through debounced listeners. unbind() nulls the three fields, detaches both
 * listeners and clears the target; calling it a second time throws.
 */
package sk.branovan.tv.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class InviteAcceptedDialog_ViewBinding<T extends InviteAcceptedDialog> implements Unbinder {
  protected T target;

  /**
   * The two button views are kept here only so unbind() can remove their listeners.
   */
  private View view2131689812;

  private View view2131689631;

  public InviteAcceptedDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mImage = finder.findRequiredViewAsType(source, R.id.image, "field 'mImage'", CircleImageView.class);
    target.mImageDescription = finder.findRequiredViewAsType(source, R.id.image_description, "field 'mImageDescription'", Roboto_Bold_Text_View.class);
    target.mDescription = finder.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", Roboto_Regular_Text_View.class);
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'cancelButtonOnClick'");
    view2131689812 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelButtonOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.play_button, "method 'playButtonOnClick'");
    view2131689631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playButtonOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the nulled button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImage = null;
    target.mImageDescription = null;
    target.mDescription = null;

    // Clearing the listeners releases the anonymous classes' references to target.
    view2131689812.setOnClickListener(null);
    view2131689812 = null;
    view2131689631.setOnClickListener(null);
    view2131689631 = null;

    this.target = null;
  }
}
