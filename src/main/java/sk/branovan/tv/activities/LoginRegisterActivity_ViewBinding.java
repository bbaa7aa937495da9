/*
 * Fills the five @BindView fields of LoginRegisterActivity at construction and nulls them again in
 * unbind. It keeps a reference to the target so unbind can reach those fields, and clears that
 * reference afterwards.
 */
package sk.branovan.tv.activities;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class LoginRegisterActivity_ViewBinding<T extends LoginRegisterActivity> implements Unbinder {
  protected T target;

  public LoginRegisterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Butter Knife's required lookups throw if the id is missing from the layout or the view has
    // the wrong type, so binding either sets every field or fails.
    target.loginProgressIndicator = finder.findRequiredViewAsType(source, R.id.login_loading_indicator, "field 'loginProgressIndicator'", ProgressBar.class);
    target.facebookLoginTextView = finder.findRequiredViewAsType(source, R.id.activity_login_register_facebook_login_button, "field 'facebookLoginTextView'", TextView.class);
    target.emailLoginTextView = finder.findRequiredViewAsType(source, R.id.activity_login_register_email_login_button, "field 'emailLoginTextView'", TextView.class);
    target.skipLoginTextView = finder.findRequiredViewAsType(source, R.id.activity_login_register_skip_login_label, "field 'skipLoginTextView'", TextView.class);
    // The skip container is bound as a plain View, so no type check or cast is applied.
    target.skipLoginContainer = finder.findRequiredView(source, R.id.activity_login_register_skip_login_container, "field 'skipLoginContainer'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Because unbind clears the stored target, a second call to unbind throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginProgressIndicator = null;
    target.facebookLoginTextView = null;
    target.emailLoginTextView = null;
    target.skipLoginTextView = null;
    target.skipLoginContainer = null;

    this.target = null;
  }
}
