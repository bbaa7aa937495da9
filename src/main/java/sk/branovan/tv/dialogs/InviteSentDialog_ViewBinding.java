/*
 * Ties an InviteSentDialog to its layout by filling its image and name fields, and sends OK button
 * clicks to okButtonOnClick through a debounced listener. unbind() undoes these steps and throws
 * if it is called again after the target has been cleared.
 */
package sk.branovan.tv.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;

public class InviteSentDialog_ViewBinding<T extends InviteSentDialog> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the OK button's listener.
   */
  private View view2131689813;

  public InviteSentDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mImage = finder.findRequiredViewAsType(source, R.id.image, "field 'mImage'", CircleImageView.class);
    target.mImageDescription = finder.findRequiredViewAsType(source, R.id.image_description, "field 'mImageDescription'", Roboto_Bold_Text_View.class);
    view = finder.findRequiredView(source, R.id.ok_button, "method 'okButtonOnClick'");
    view2131689813 = view;
    // The listener captures target, so the dialog stays reachable from the button until unbind()
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okButtonOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the nulled view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImage = null;
    target.mImageDescription = null;

    view2131689813.setOnClickListener(null);
    view2131689813 = null;

    this.target = null;
  }
}
