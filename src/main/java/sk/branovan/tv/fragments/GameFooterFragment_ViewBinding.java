/*
 * Connects a GameFooterFragment to its footer views and turns clicks on five image views into
 * calls to the fragment's subtract methods. The constructor looks up each required view in the
 * source by resource id and assigns it to the matching fragment field. Each clickable image is
 * also kept in a private field, so unbind can detach its listener later. unbind clears the ten
 * fragment fields, removes the five listeners and drops the target. A second call to unbind throws
 * an IllegalStateException.
 */
package sk.branovan.tv.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;

/**
 * The five view fields hold only the clickable images, kept so unbind can remove their listeners;
 * the count text views are not kept here.
 */
public class GameFooterFragment_ViewBinding<T extends GameFooterFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the lights-out image view so unbind can clear its click listener.
   */
  private View view2131689870;

  private View view2131689872;

  private View view2131689874;

  private View view2131689876;

  private View view2131689878;

  public GameFooterFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, so a failed lookup for
    // this id reports both.
    view = finder.findRequiredView(source, R.id.lights_out_image, "field 'mLightsOutImage' and method 'subtractLightsOut'");
    target.mLightsOutImage = finder.castView(view, R.id.lights_out_image, "field 'mLightsOutImage'", ImageView.class);
    view2131689870 = view;
    // The debouncing listener drops extra taps that arrive before the previous click has been
    // handled, so one tap calls subtractLightsOut once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtractLightsOut();
      }
    });
    // The count label is not clickable, so it is found and cast in one call, and no reference to
    // it is kept.
    target.mLightsOutNo = finder.findRequiredViewAsType(source, R.id.lights_out_available_no, "field 'mLightsOutNo'", Roboto_Medium_Text_View.class);
    view = finder.findRequiredView(source, R.id.breather_image, "field 'mBreatherImage' and method 'subtractBreather'");
    target.mBreatherImage = finder.castView(view, R.id.breather_image, "field 'mBreatherImage'", ImageView.class);
    view2131689872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtractBreather();
      }
    });
    target.mBreatherNo = finder.findRequiredViewAsType(source, R.id.breather_available_no, "field 'mBreatherNo'", Roboto_Medium_Text_View.class);
    view = finder.findRequiredView(source, R.id.rush_image, "field 'mRushImage' and method 'subtractRush'");
    target.mRushImage = finder.castView(view, R.id.rush_image, "field 'mRushImage'", ImageView.class);
    view2131689874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtractRush();
      }
    });
    target.mRushNo = finder.findRequiredViewAsType(source, R.id.rush_available_no, "field 'mRushNo'", Roboto_Medium_Text_View.class);
    view = finder.findRequiredView(source, R.id.little_helper_image, "field 'mLittleHelperImage' and method 'subtractLittleHelper'");
    target.mLittleHelperImage = finder.castView(view, R.id.little_helper_image, "field 'mLittleHelperImage'", ImageView.class);
    view2131689876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtractLittleHelper();
      }
    });
    // This binds the little-helper count label to the field mLittleHelper, whose name differs in
    // form from the other count fields.
    target.mLittleHelper = finder.findRequiredViewAsType(source, R.id.little_helper_available_no, "field 'mLittleHelper'", Roboto_Medium_Text_View.class);
    view = finder.findRequiredView(source, R.id.instawin_image, "field 'mInstawinImage' and method 'subtractInstawin'");
    target.mInstawinImage = finder.castView(view, R.id.instawin_image, "field 'mInstawinImage'", ImageView.class);
    view2131689878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtractInstawin();
      }
    });
    target.mInstawinNo = finder.findRequiredViewAsType(source, R.id.instawin_available_no, "field 'mInstawinNo'", Roboto_Medium_Text_View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end, so a repeated unbind fails here instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLightsOutImage = null;
    target.mLightsOutNo = null;
    target.mBreatherImage = null;
    target.mBreatherNo = null;
    target.mRushImage = null;
    target.mRushNo = null;
    target.mLittleHelperImage = null;
    target.mLittleHelper = null;
    target.mInstawinImage = null;
    target.mInstawinNo = null;

    // Removing each listener stops the views from calling back into the fragment after its fields
    // are cleared.
    view2131689870.setOnClickListener(null);
    view2131689870 = null;
    view2131689872.setOnClickListener(null);
    view2131689872 = null;
    view2131689874.setOnClickListener(null);
    view2131689874 = null;
    view2131689876.setOnClickListener(null);
    view2131689876 = null;
    view2131689878.setOnClickListener(null);
    view2131689878 = null;

    // Clearing the target last makes the check above reject any later call.
    this.target = null;
  }
}
