/*
 * Shows one power-up (image, stock count, title, description, price) and lets the user spend
 * points on it. newInstance packs the power-up and the availableToBuy flag into the fragment
 * arguments, onCreateView inflates the layout and binds the view fields, and onViewCreated reads
 * the arguments back. It then fills the views and, by comparing UserManager's points with the
 * price, shows either the buy button or the get-points button or the no-points notice. A purchase
 * runs as a chain: confirmation alert, then server point subtraction, then adding the power-up,
 * then dismissal and a call to the static listener list, which every instance shares.
 */
package sk.branovan.tv.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.telepat.sdk.models.TelepatRequestListener;

import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.GetPointsActivity;
import sk.branovan.tv.custom_views.Roboto_Black_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.interfaces.PowerUpEventListener;
import sk.branovan.tv.models.PowerUp;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class PowerUpDialog extends DialogFragment {

    /**
     * Static, so it is shared by every dialog instance and holds its listeners until they are
     * unregistered; the copy-on-write list lets notifyReady iterate while other code registers or
     * unregisters.
     */
    private static CopyOnWriteArrayList<PowerUpEventListener> registeredListeners = new CopyOnWriteArrayList<>();

    @BindView(R.id.powerup_image) ImageView mImage;
    @BindView(R.id.powerup_available_no) Roboto_Medium_Text_View mAvailableNo;
    @BindView(R.id.powerup_title) Roboto_Black_Text_View mTitle;
    @BindView(R.id.buy_button) LinearLayout mBuyButton;
    @BindView(R.id.powerup_points) Roboto_Medium_Text_View mPoints;
    @BindView(R.id.get_points_button) LinearLayout mGetPointsButton;
    @BindView(R.id.no_points_info) Roboto_Regular_Text_View mNoPointsInfo;
    @BindView(R.id.powerup_description) Roboto_Regular_Text_View mDescription;

    /**
     * The values go into the argument Bundle rather than fields so they are still there when the
     * fragment is recreated; putSerializable means PowerUp must be Serializable.
     */
    public static PowerUpDialog newInstance(PowerUp powerUp, boolean availableToBuy) {

        Bundle arguments = new Bundle();
        arguments.putSerializable("power_up", powerUp);
        arguments.putBoolean("available_to_buy", availableToBuy);

        PowerUpDialog powerUpDialog = new PowerUpDialog();
        powerUpDialog.setArguments(arguments);

        return powerUpDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Removes the dialog's title bar; the window feature has to be requested before any
        // content is set, which is why it happens here, ahead of onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_power_up, container, false);
        // The @BindView fields are null until this call, so onViewCreated depends on it running
        // first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final PowerUp powerUp = (PowerUp) getArguments().getSerializable("power_up");
        final boolean availableToBuy = getArguments().getBoolean("available_to_buy");

        if (powerUp != null) {

            // The count always equals getAvailableNo(); above zero picks the blue image and
            // dark-blue badge, zero or below the gray ones.
            int powerUpAvailableNo = (powerUp.getAvailableNo() != 0) ? powerUp.getAvailableNo() : 0;
            int resourceId = (powerUpAvailableNo > 0 ? powerUp.getBlueResourceId() : powerUp.getGrayResourceId());
            Picasso.with(getActivity()).load(resourceId).into(mImage);
            int powerUpAvailableNoBkgId = (powerUpAvailableNo > 0) ? R.drawable.powerup_bkg_dark_blue : R.drawable.powerup_bkg_gray;
            mAvailableNo.setText(String.valueOf(powerUpAvailableNo));
            mAvailableNo.setBackgroundResource(powerUpAvailableNoBkgId);

            // A null or empty title or description leaves the text the layout already has.
            if (powerUp.getTitle() != null && !powerUp.getTitle().isEmpty()) mTitle.setText(powerUp.getTitle());
            if (powerUp.getDescription() != null && !powerUp.getDescription().isEmpty()) mDescription.setText(powerUp.getDescription());

            // The price is shown as a deduction, e.g. 3 points gives "-3".
            String pointsNeeded = "-" + powerUp.getPoints();
            mPoints.setText(pointsNeeded);

            final int neededPoints = powerUp.getPoints();
            int availablePoints = UserManager.getInstance().getPoints();
            // E.g. with 10 points and price 5 the buy button shows; with 3 points and price 5,
            // availableToBuy true shows the get-points button, false shows the no-points notice
            // instead, and the buy button is hidden in both cases.
            if (availablePoints >= neededPoints) {
                mBuyButton.setVisibility(View.VISIBLE);
                mGetPointsButton.setVisibility(View.GONE);
            } else {
                if (availableToBuy) {
                    mGetPointsButton.setVisibility(View.VISIBLE);
                    mNoPointsInfo.setVisibility(View.GONE);
                } else {
                    mGetPointsButton.setVisibility(View.GONE);
                    mNoPointsInfo.setVisibility(View.VISIBLE);
                }
                mBuyButton.setVisibility(View.GONE);

            }

            // The dialog is dismissed first, then GetPointsActivity is started from the host
            // activity.
            mGetPointsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PowerUpDialog.this.dismiss();

                    Intent startGetPointsActivity = new Intent(getActivity(), GetPointsActivity.class);
                    getActivity().startActivity(startGetPointsActivity);
                }
            });

            mBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context mContext = getContext();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                    String pointsNumberString;
                    // Picks the plural form by count: 1 uses point_1, 2 to 4 use points_2_4, and
                    // everything else (0, negatives, 5 and up) uses points_5; e.g. 3 gives "3 "
                    // plus points_2_4.
                    if (neededPoints == 1) {
                        pointsNumberString = String.valueOf(neededPoints) + " " + mContext.getResources().getString(R.string.point_1);
                    } else if (neededPoints > 1 && neededPoints < 5) {
                        pointsNumberString = String.valueOf(neededPoints) + " " + mContext.getResources().getString(R.string.points_2_4);
                    } else {
                        pointsNumberString = String.valueOf(neededPoints) + " " + mContext.getResources().getString(R.string.points_5);
                    }

                    // buy_power_up is a format string whose placeholder receives the count text
                    // built above.
                    String message = String.format(mContext.getResources().getString(R.string.buy_power_up), pointsNumberString);

                    alertDialogBuilder.setMessage(message);
                    // The empty listener only supplies a "no" button; the alert closes itself on
                    // the click and nothing else happens.
                    alertDialogBuilder.setNegativeButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialogBuilder.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The power-up is requested only after the server confirms the point
                            // subtraction, and the local point change is propagated only on that
                            // success; an error from either request does nothing, so the dialog
                            // stays open.
                            UserManager.getInstance().subtractPoints(powerUp.getPoints(), new TelepatRequestListener() {
                                @Override
                                public void onSuccess() {
                                    UserManager.getInstance().propagateSubtractPoints(powerUp.getPoints());

                                    UserManager.getInstance().addPowerUp(powerUp.getPowerUpType(), new TelepatRequestListener() {
                                        @Override
                                        public void onSuccess() {
                                            // Runs only after both requests succeed: the dialog
                                            // closes, the local power-up change is propagated,
                                            // then registered listeners are told.
                                            PowerUpDialog.this.dismiss();

                                            UserManager.getInstance().propagateAddPowerUp(powerUp.getPowerUpType());

                                            notifyReady();
                                        }

                                        @Override
                                        public void onError(RetrofitError error) {

                                        }
                                    });
                                }

                                @Override
                                public void onError(RetrofitError error) {

                                }
                            });
                        }
                    });
                    alertDialogBuilder.create().show();
                }
            });

        } else {

            // Without a power-up there is nothing to show, so the dialog closes and an error toast
            // appears.
            dismiss();
            Utils.getInstance().showToastFromStringId(R.string.telepat_error);

        }
    }

    /**
     * Calls onPowerUpUpdated on each listener in the shared static list.
     */
    private void notifyReady() {
        for (PowerUpEventListener listener : registeredListeners) {
            listener.onPowerUpUpdated();
        }
    }

    /**
     * The contains check keeps a listener from being added twice, so it is notified once per
     * purchase.
     */
    public static void registerListener(PowerUpEventListener listener) {
        if (!registeredListeners.contains(listener)) {
            registeredListeners.add(listener);
        }
    }

    /**
     * Since the list is static, a listener stays referenced and keeps receiving calls until it is
     * removed here.
     */
    public static void unregisterListener(PowerUpEventListener listener) {
        if (registeredListeners.contains(listener)) {
            registeredListeners.remove(listener);
        }
    }
}
