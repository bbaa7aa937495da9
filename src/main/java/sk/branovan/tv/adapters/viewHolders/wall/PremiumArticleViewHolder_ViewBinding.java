/*
 * Fills the article holder's price label and icon from the item view and attaches debounced click
 * listeners to the unlock button and the overlay. The constructor does all of the wiring, and
 * unbind reverses it by nulling the fields and detaching the listeners.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;

public class PremiumArticleViewHolder_ViewBinding<T extends PremiumArticleViewHolder> implements Unbinder {
  protected T target;

  /**
   * These views are kept so that unbind can detach their listeners.
   */
  private View unlockButtonView;
  private View overlayView;

  public PremiumArticleViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails when the id is missing or the view has another type, and the quoted
    // text names the field in that failure.
    target.mPointsNumber = finder.findRequiredViewAsType(source, R.id.tile_article_premium_unlock_button_points_number, "field 'mPointsNumber'", Roboto_Medium_Text_View.class);
    target.mPointsIcon = finder.findRequiredViewAsType(source, R.id.tile_article_premium_unlock_button_points_icon, "field 'mPointsIcon'", ImageView.class);
    View view;
    view = finder.findRequiredView(source, R.id.tile_article_premium_unlock_button, "method 'unlockPremiumArticle'");
    unlockButtonView = view;
    // The listener is debounced, so a rapid double tap calls unlockPremiumArticle only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlockPremiumArticle();
      }
    });
    view = finder.findRequiredView(source, R.id.tile_article_premium_overlay, "method 'tapOverlay'");
    overlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tapOverlay();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPointsNumber = null;
    target.mPointsIcon = null;

    unlockButtonView.setOnClickListener(null);
    unlockButtonView = null;
    overlayView.setOnClickListener(null);
    overlayView = null;

    this.target = null;
  }
}
