/*
 * Fills and clears RegisterActivity's bound view fields for ButterKnife. The constructor looks up
 * each view by its id in source, checks its type and stores it on the target. unbind sets each of
 * those fields back to null and drops the target, so a second call throws.
 */
package sk.branovan.tv.activities;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Edit_Text;

/**
 * Adds bind, unbind logic for view fields from class {@link RegisterActivity}
 *
 * @param <T> - Type that extends RegisterActivity.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Becomes null after unbind; that is how a repeated unbind is detected.
   */
  protected T target;

  public RegisterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has a different type, and its message
    // names the field given in the string argument. A layout that lacks any of these ids therefore
    // cannot be bound.
    target.profileImagePlaceholder = finder.findRequiredViewAsType(source, R.id.activity_register_select_photo_register_placeholder_image_view, "field 'profileImagePlaceholder'", ImageView.class);
    target.profileImageView = finder.findRequiredViewAsType(source, R.id.activity_register_select_photo_register_image_view, "field 'profileImageView'", ImageView.class);
    target.firstNameEditText = finder.findRequiredViewAsType(source, R.id.activity_register_first_name_register_edit_text, "field 'firstNameEditText'", Roboto_Regular_Edit_Text.class);
    target.lastNameEditText = finder.findRequiredViewAsType(source, R.id.activity_register_last_name_register_edit_text, "field 'lastNameEditText'", Roboto_Regular_Edit_Text.class);
    target.emailEditText = finder.findRequiredViewAsType(source, R.id.activity_register_email_register_edit_text, "field 'emailEditText'", Roboto_Regular_Edit_Text.class);
    target.passwordEditText = finder.findRequiredViewAsType(source, R.id.activity_register_password_register_edit_text, "field 'passwordEditText'", Roboto_Regular_Edit_Text.class);
    target.retypedPasswordEditText = finder.findRequiredViewAsType(source, R.id.activity_register_retyped_password_register_edit_text, "field 'retypedPasswordEditText'", Roboto_Regular_Edit_Text.class);
    target.termsConditionsTextView = finder.findRequiredViewAsType(source, R.id.activity_register_terms_conditions_register_text_view, "field 'termsConditionsTextView'", Roboto_Bold_Text_View.class);
    target.registerButtonTextView = finder.findRequiredViewAsType(source, R.id.activity_register_register_button, "field 'registerButtonTextView'", Roboto_Bold_Text_View.class);
  }

  @Override
  public void unbind() {
    // The field is read once into a local, so both the check and the clearing act on the same
    // target.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profileImagePlaceholder = null;
    target.profileImageView = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.retypedPasswordEditText = null;
    target.termsConditionsTextView = null;
    target.registerButtonTextView = null;

    // Clearing the reference lets the activity be collected and makes any later unbind throw.
    this.target = null;
  }
}
