/*
 * Finds the power-up fragment's views in `source` and stores them in the target fragment's fields,
 * and wires five power-up images plus the get-points text to the fragment's click methods.
 * Required views must exist and have the right type, or the constructor throws. Optional views
 * (headers, names, selection containers, buy button, title, description, points) come back null
 * when the layout lacks them. `unbind` reverses all of this and can run only once, because it
 * clears `target`.
 */
package sk.branovan.tv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Black_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class PowerUpsFragment_ViewBinding<T extends PowerUpsFragment> implements Unbinder {
  /**
   * Holds the fragment whose fields are filled; it is set to null by `unbind`, and that null is
   * what marks this binding as finished.
   */
  protected T target;

  /**
   * Each clickable view is kept here so `unbind` can remove the listener it got, since that
   * listener captures `target`.
   */
  private View lightsOutImageView;
  private View breatherImageView;
  private View rushImageView;
  private View littleHelperImageView;
  private View instawinImageView;
  private View getPointsView;

  /**
   * Runs the lookups in layout-id order; a missing required view stops the constructor with the
   * views before it already assigned.
   */
  public PowerUpsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Optional lookup: the field stays null when this layout has no such id, so fragment code must
    // check it before use.
    target.mHeaderQuizChallenge = finder.findOptionalViewAsType(source, R.id.header_quiz_challenge, "field 'mHeaderQuizChallenge'", Roboto_Regular_Text_View.class);
    target.mHeaderLobby = finder.findOptionalViewAsType(source, R.id.header_lobby, "field 'mHeaderLobby'", LinearLayout.class);
    View view;
    // The description string names both the field and the click method, so a failed lookup says
    // what depends on this view.
    view = finder.findRequiredView(source, R.id.lights_out_image, "field 'mLightsOutImage' and method 'lightsOutOnClick'");
    target.mLightsOutImage = finder.castView(view, R.id.lights_out_image, "field 'mLightsOutImage'", ImageView.class);
    lightsOutImageView = view;
    // A debouncing listener drops a repeated tap that arrives before the previous tap has finished
    // running.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lightsOutOnClick();
      }
    });
    // The count views are required and not clickable, so they are not kept for listener removal.
    target.mLightsOutNo = finder.findRequiredViewAsType(source, R.id.lights_out_available_no, "field 'mLightsOutNo'", Roboto_Medium_Text_View.class);
    view = finder.findRequiredView(source, R.id.breather_image, "field 'mBreatherImage' and method 'breatherOnClick'");
    target.mBreatherImage = finder.castView(view, R.id.breather_image, "field 'mBreatherImage'", ImageView.class);
    breatherImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.breatherOnClick();
      }
    });
    target.mBreatherNo = finder.findRequiredViewAsType(source, R.id.breather_available_no, "field 'mBreatherNo'", Roboto_Medium_Text_View.class);
    view = finder.findRequiredView(source, R.id.rush_image, "field 'mRushImage' and method 'rushOnClick'");
    target.mRushImage = finder.castView(view, R.id.rush_image, "field 'mRushImage'", ImageView.class);
    rushImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rushOnClick();
      }
    });
    target.mRushNo = finder.findRequiredViewAsType(source, R.id.rush_available_no, "field 'mRushNo'", Roboto_Medium_Text_View.class);
    view = finder.findRequiredView(source, R.id.little_helper_image, "field 'mLittleHelperImage' and method 'littleHelperOnClick'");
    target.mLittleHelperImage = finder.castView(view, R.id.little_helper_image, "field 'mLittleHelperImage'", ImageView.class);
    littleHelperImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.littleHelperOnClick();
      }
    });
    // The little-helper count goes into `mLittleHelper`, not a field ending in "No" like the other
    // four counts.
    target.mLittleHelper = finder.findRequiredViewAsType(source, R.id.little_helper_available_no, "field 'mLittleHelper'", Roboto_Medium_Text_View.class);
    view = finder.findRequiredView(source, R.id.instawin_image, "field 'mInstawinImage' and method 'instawinOnClick'");
    target.mInstawinImage = finder.castView(view, R.id.instawin_image, "field 'mInstawinImage'", ImageView.class);
    instawinImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instawinOnClick();
      }
    });
    target.mInstawinNo = finder.findRequiredViewAsType(source, R.id.instawin_available_no, "field 'mInstawinNo'", Roboto_Medium_Text_View.class);
    // The name, container and detail views are all optional; a layout may include only some of
    // them.
    target.lightOutName = finder.findOptionalViewAsType(source, R.id.lights_out_name, "field 'lightOutName'", Roboto_Medium_Text_View.class);
    target.breatherName = finder.findOptionalViewAsType(source, R.id.breather_name, "field 'breatherName'", Roboto_Medium_Text_View.class);
    target.rushName = finder.findOptionalViewAsType(source, R.id.rush_name, "field 'rushName'", Roboto_Medium_Text_View.class);
    target.littleHelperName = finder.findOptionalViewAsType(source, R.id.little_helper_name, "field 'littleHelperName'", Roboto_Medium_Text_View.class);
    target.instawinName = finder.findOptionalViewAsType(source, R.id.instawin_name, "field 'instawinName'", Roboto_Medium_Text_View.class);
    target.lightsOutSelectedContainer = finder.findOptionalViewAsType(source, R.id.lights_out_selected_container, "field 'lightsOutSelectedContainer'", RelativeLayout.class);
    target.breatherSelectedContainer = finder.findOptionalViewAsType(source, R.id.breather_selected_container, "field 'breatherSelectedContainer'", RelativeLayout.class);
    target.rushSelectedContainer = finder.findOptionalViewAsType(source, R.id.rush_selected_container, "field 'rushSelectedContainer'", RelativeLayout.class);
    target.littleHelperSelectedContainer = finder.findOptionalViewAsType(source, R.id.little_helper_selected_container, "field 'littleHelperSelectedContainer'", RelativeLayout.class);
    target.instaWinSelectedContainer = finder.findOptionalViewAsType(source, R.id.instawin_selected_container, "field 'instaWinSelectedContainer'", RelativeLayout.class);
    target.powerUpBuyBtn = finder.findOptionalViewAsType(source, R.id.power_up_buy_btn, "field 'powerUpBuyBtn'", LinearLayout.class);
    target.powerUpTitle = finder.findOptionalViewAsType(source, R.id.power_up_title, "field 'powerUpTitle'", Roboto_Black_Text_View.class);
    target.powerUpDescription = finder.findOptionalViewAsType(source, R.id.power_up_description, "field 'powerUpDescription'", Roboto_Regular_Text_View.class);
    target.powerUpPoints = finder.findOptionalViewAsType(source, R.id.power_up_points, "field 'powerUpPoints'", Roboto_Medium_Text_View.class);
    // The get-points text is both cast to the Roboto view type and used as a click source, like
    // the images above.
    view = finder.findRequiredView(source, R.id.get_points, "field 'mGetPoints' and method 'startGetPointsActivity'");
    target.mGetPoints = finder.castView(view, R.id.get_points, "field 'mGetPoints'", Roboto_Medium_Text_View.class);
    getPointsView = view;
    // A tap here goes to `startGetPointsActivity` rather than to a power-up handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGetPointsActivity();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds `target` null and throws rather than clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the fragment from holding views after its layout is gone.
    target.mHeaderQuizChallenge = null;
    target.mHeaderLobby = null;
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
    target.lightOutName = null;
    target.breatherName = null;
    target.rushName = null;
    target.littleHelperName = null;
    target.instawinName = null;
    target.lightsOutSelectedContainer = null;
    target.breatherSelectedContainer = null;
    target.rushSelectedContainer = null;
    target.littleHelperSelectedContainer = null;
    target.instaWinSelectedContainer = null;
    target.powerUpBuyBtn = null;
    target.powerUpTitle = null;
    target.powerUpDescription = null;
    target.powerUpPoints = null;
    target.mGetPoints = null;

    // Listeners are removed before the stored views are dropped, because removing them needs the
    // view references.
    lightsOutImageView.setOnClickListener(null);
    lightsOutImageView = null;
    breatherImageView.setOnClickListener(null);
    breatherImageView = null;
    rushImageView.setOnClickListener(null);
    rushImageView = null;
    littleHelperImageView.setOnClickListener(null);
    littleHelperImageView = null;
    instawinImageView.setOnClickListener(null);
    instawinImageView = null;
    getPointsView.setOnClickListener(null);
    getPointsView = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
