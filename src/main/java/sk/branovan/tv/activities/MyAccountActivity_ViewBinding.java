/*
 * Wires the eleven @BindView fields of MyAccountActivity by looking up each view id in the source
 * through the ButterKnife Finder. unbind sets them back to null. The constructor does all the
 * lookups at once, so the layout must already be set when ButterKnife.bind runs, as it is in
 * onCreate after setContentView.
 */
package sk.branovan.tv.activities;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Edit_Text;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class MyAccountActivity_ViewBinding<T extends MyAccountActivity> implements Unbinder {
  /**
   * Held only until unbind. A null value marks the bindings as already cleared.
   */
  protected T target;

  public MyAccountActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // field name is used in that error message.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mToolbarTitle'", TextView.class);
    target.mShareButton = finder.findRequiredViewAsType(source, R.id.share_button, "field 'mShareButton'", ImageView.class);
    target.mUserImagePlaceholder = finder.findRequiredViewAsType(source, R.id.user_image_placeholder, "field 'mUserImagePlaceholder'", ImageView.class);
    target.mUserImageEditButton = finder.findRequiredViewAsType(source, R.id.user_image_edit_button, "field 'mUserImageEditButton'", ImageView.class);
    target.mUserNewImage = finder.findRequiredViewAsType(source, R.id.user_new_image, "field 'mUserNewImage'", ImageView.class);
    target.mUserFirstName = finder.findRequiredViewAsType(source, R.id.user_first_name, "field 'mUserFirstName'", Roboto_Regular_Edit_Text.class);
    target.mUserLastName = finder.findRequiredViewAsType(source, R.id.user_last_name, "field 'mUserLastName'", Roboto_Regular_Edit_Text.class);
    target.mUserEmail = finder.findRequiredViewAsType(source, R.id.user_email, "field 'mUserEmail'", Roboto_Regular_Text_View.class);
    target.mChangePasswordContainer = finder.findRequiredViewAsType(source, R.id.change_password_container, "field 'mChangePasswordContainer'", RelativeLayout.class);
    target.mDoneButton = finder.findRequiredViewAsType(source, R.id.done, "field 'mDoneButton'", Roboto_Medium_Text_View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mShareButton = null;
    target.mUserImagePlaceholder = null;
    target.mUserImageEditButton = null;
    target.mUserNewImage = null;
    target.mUserFirstName = null;
    target.mUserLastName = null;
    target.mUserEmail = null;
    target.mChangePasswordContainer = null;
    target.mDoneButton = null;

    this.target = null;
  }
}
