/*
 * Connects InviteFriendsActivity's fields to the views in its layout and routes taps on the search
 * icon to search() through a debounced listener. Each lookup throws if its id is missing or has
 * the wrong type. unbind clears the fields, detaches the listener, and can run only once.
 */
package sk.branovan.tv.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class InviteFriendsActivity_ViewBinding<T extends InviteFriendsActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the search icon's click listener.
   */
  private View searchButtonView;

  public InviteFriendsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mToolbarTitle'", TextView.class);
    target.mShareButton = finder.findRequiredViewAsType(source, R.id.share_button, "field 'mShareButton'", ImageView.class);
    target.searchWrapper = finder.findRequiredViewAsType(source, R.id.search_wrapper, "field 'searchWrapper'", RelativeLayout.class);
    target.toolbarBackground = finder.findRequiredViewAsType(source, R.id.toolbar_background, "field 'toolbarBackground'", RelativeLayout.class);
    // The search icon is fetched once as a plain View for the listener, then cast to ImageView for
    // the field, so both uses refer to the same view; the text names both for error messages.
    view = finder.findRequiredView(source, R.id.search_icon, "field 'searchIcon' and method 'search'");
    target.searchIcon = finder.castView(view, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
    // Binding this field after the listener is safe, because search() only runs on a later tap,
    // after the constructor has finished.
    target.searchInput = finder.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchInput'", EditText.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so repeating unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mShareButton = null;
    target.searchWrapper = null;
    target.toolbarBackground = null;
    target.searchIcon = null;
    target.searchInput = null;

    // Detaching the listener stops the icon from holding on to this binding and, through it, the
    // activity.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;

    this.target = null;
  }
}
