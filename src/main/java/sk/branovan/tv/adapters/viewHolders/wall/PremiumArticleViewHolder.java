/*
 * Shows a wall article tile that stays locked until the logged-in user spends points on it. After
 * the base article binding fills the tile, the premium pass sets the header, hides sharing and
 * paints the price badge in the show's colour. Tapping the unlock button or the overlay opens a
 * dialog that either confirms the spend or offers the get-points screen. Confirming first stores
 * the article as unlocked, and only when that succeeds subtracts the points, then refreshes the
 * tile, the toolbar balance and an open premium fragment.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import io.telepat.sdk.models.TelepatRequestListener;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.GetPointsActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.adapters.WallAdapter;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.fragments.PremiumContentFragment;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

/**
 * Wrapper class for holding news item View.
 */

public class PremiumArticleViewHolder extends ArticleViewHolder {

    /**
     * Price badge label, showing the article cost as a negative number in the show's primary
     * colour.
     */
    @BindView(R.id.tile_article_premium_unlock_button_points_number) Roboto_Medium_Text_View mPointsNumber;
    @BindView(R.id.tile_article_premium_unlock_button_points_icon) ImageView mPointsIcon;

    public PremiumArticleViewHolder(Context context, View itemView, WallAdapter adapter) {
        super(context, itemView, adapter);
    }

    @Override
    public void bind(Object object, int position)
    {
        // The base bind must run first, because it sets showName, showPrimaryColorInt and the
        // views that the premium pass then overwrites.
        super.bind(object, position);
        initializePremiumUi();
    }

    public void initializePremiumUi() {

        mArticleHeaderTextView.setText(showName);
        mShareIcon.setVisibility(View.GONE);

        mPointsNumber.setTextColor(showPrimaryColorInt);
        // The price comes from the points system with a minus prefix, so a cost of 5 shows as
        // "-5".
        mPointsNumber.setText("-"+String.valueOf(PointsSystemManager.getInstance().getArticle()));


        // The shared large points icon is tinted with each show's colour and set as a bitmap.
        Drawable pointsIcon = ContextCompat.getDrawable(mContext, R.drawable.icon_points_large);
        mPointsIcon.setImageBitmap(Utils.getInstance().changeDrawableColor(pointsIcon, showPrimaryColorInt));

    }


    @OnClick({R.id.tile_article_premium_unlock_button})
    public void unlockPremiumArticle() {
        // A logged-out user gets only a toast, and no dialog is built.
        if (UserManager.getInstance().isUserLoggedIn()) {

            // The balance is read once here, and the dialog is built from this snapshot.
            int availablePoints = UserManager.getInstance().getPoints();
            final int neededPoints = PointsSystemManager.getInstance().getArticle();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

            // An equal balance is enough: 5 available and 5 needed gives the confirmation, while 4
            // and 5 gives the get-points message.
            if (availablePoints >= neededPoints) {

                String message = String.format(mContext.getResources().getString(R.string.unlock_premium_content_spend_points_confirmation), String.valueOf(neededPoints));
                alertDialogBuilder.setMessage(message);

                // The --XY-- slot takes the balance, and the singular word is appended only for
                // exactly 1, so 0 or 7 take the plural string.
                String title = mContext.getResources().getString(R.string.you_have_xy).replace("--XY--", String.valueOf(availablePoints));
                if (availablePoints == 1) title += (" " + mContext.getResources().getString(R.string.point));
                else title += (" " + mContext.getResources().getString(R.string.points));

                alertDialogBuilder.setTitle(title);
                alertDialogBuilder.setNegativeButton(mContext.getString(R.string.no), (dialog, which) -> {
                    // do nothing
                });
                // Only Yes spends points. The item id passes through Long to int, so an id outside
                // int range keeps just its low 32 bits.
                alertDialogBuilder.setPositiveButton(mContext.getString(R.string.yes), (dialog, which) -> {
                    // add to "paywalled" (unlocked by user) array
                    UserManager.getInstance().addPremiumContentId(Long.valueOf(branovanWallItem.getId()).intValue(), new TelepatRequestListener() {
                        @Override
                        public void onSuccess() {
                            // Other holders learn of the unlock as soon as it is stored, whatever
                            // the point subtraction does later.
                            Logger.getInstance().info("Premium Article View Holder", "addPremiumContent onSuccess");

                            // propagate update to other VHs
                            UserManager.getInstance().propagateAddPremiumContentId(Long.valueOf(branovanWallItem.getId()).intValue());

                            // Points are taken only after the unlock is stored, and the final
                            // neededPoints keeps the price read at tap time.
                            UserManager.getInstance().subtractPoints(neededPoints, new TelepatRequestListener() {
                                @Override
                                public void onSuccess() {
                                    // On success the tile is replaced by item id, the spend is
                                    // spread to other holders, and the toolbar is updated. The
                                    // context must be a MainActivity, or the casts throw.
                                    Logger.getInstance().info("Premium Article View Holder", "subtractPoints onSuccess");

                                    // refresh tile
                                    adapter.replacePremiumNewsTile(String.valueOf(branovanWallItem.getId()), branovanWallItem);

                                    // propagate update to other VHs
                                    UserManager.getInstance().propagateSubtractPoints(neededPoints);

                                    // update user points in toolbar
                                    ((MainActivity) mContext).updateToolbarUserPoints();

                                    // refresh premium fragment if opened
                                    Fragment currentFragment = ((MainActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.container);
                                    // Only a PremiumContentFragment in the container is refreshed;
                                    // any other fragment, or none, is left alone.
                                    if (currentFragment != null && currentFragment instanceof PremiumContentFragment)
                                        ((PremiumContentFragment) currentFragment).refreshViewPager();
                                }

                                @Override
                                public void onError(RetrofitError error) {
                                    // A failure at either step is only logged, since the dialog
                                    // has already closed.
                                    Logger.getInstance().info("Premium Article View Holder", "subtractPoints onError");
                                }
                            });

                        }

                        @Override
                        public void onError(RetrofitError error) {
                            Logger.getInstance().info("Premium Article View Holder", "addPremiumContent onError: " + error.getMessage());
                        }
                    });


                });
            } else { // don't have enough points, show message

                alertDialogBuilder.setMessage(mContext.getResources().getString(R.string.you_don_t_have_enough_points_to_unlock));
                alertDialogBuilder.setNegativeButton(mContext.getString(R.string.cancel), (dialog, which) -> {
                    // do nothing
                });
                alertDialogBuilder.setPositiveButton(mContext.getString(R.string.activity_get_points_title), (dialog, which) -> {
                    Intent startGetPointsActivity = new Intent(mContext, GetPointsActivity.class);
                    mContext.startActivity(startGetPointsActivity);
                });
            }

            alertDialogBuilder.create().show();

        } else { // user not logged-in, show toast
            Utils.getInstance().showToastFromStringId(R.string.you_need_to_log_in_first);
        }
    }

    @OnClick(R.id.tile_article_premium_overlay)
    public void tapOverlay() {
        // A tap on the overlay behaves exactly like the unlock button.
        unlockPremiumArticle();
    }

}
