/*
 * Dialog offering three point packages for in-app purchase. After the views are bound,
 * onViewCreated appends a PointsPackage for each tier to mPackages and passes its index straight
 * to customizePackage. That method writes the point count and a comma-decimal price onto the
 * package's text views and attaches a listener that launches the billing flow for that tier's
 * product id. onResume sets the window to half the screen width, and onActivityResult lets the
 * IabManager helper consume billing results before default handling.
 */
package sk.branovan.tv.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.models.PointsPackage;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.iab.IabManager;

public class GetPointsDialog extends DialogFragment {

    @BindView(R.id.points_number_text_1)
    Roboto_Medium_Text_View mPointsNumberPackage1;

    @BindView(R.id.points_number_text_2)
    Roboto_Medium_Text_View mPointsNumberPackage2;

    @BindView(R.id.points_number_text_3)
    Roboto_Medium_Text_View mPointsNumberPackage3;

    @BindView(R.id.iab_price_1)
    Roboto_Medium_Text_View mBuyPointsButtonPackage1;

    @BindView(R.id.iab_price_2)
    Roboto_Medium_Text_View mBuyPointsButtonPackage2;

    @BindView(R.id.iab_price_3)
    Roboto_Medium_Text_View mBuyPointsButtonPackage3;

    /**
     * Indexes follow insertion order, so each customizePackage call must come right after the add
     * for its package.
     */
    ArrayList<PointsPackage> mPackages = new ArrayList<>();

    public GetPointsDialog() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_points, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() returns the view from onCreateView, so this binds the same hierarchy as the
        // view argument. The bound fields stay null until this line runs.
        ButterKnife.bind(this, getView());

        // customize package 1
        mPackages.add(new PointsPackage(10, 0.99, mPointsNumberPackage1, mBuyPointsButtonPackage1, "\u20ac"));
        View.OnClickListener buyPackage1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three tiers share request code 10001 and the same purchase-finished
                // listener; only the product id differs. The result comes back through
                // onActivityResult.
                IabManager.INSTANCE.getIabHelper().launchPurchaseFlow(getActivity(), "sk.branovan.tv.purchases.10p", 10001, IabManager.INSTANCE.mPurchaseFinishedListener, "");
            }

        };
        customizePackage(0, buyPackage1);

        // customize package 2
        mPackages.add(new PointsPackage(30, 1.99, mPointsNumberPackage2, mBuyPointsButtonPackage2, "\u20ac"));
        View.OnClickListener buyPackage2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IabManager.INSTANCE.getIabHelper().launchPurchaseFlow(getActivity(), "sk.branovan.tv.purchases.30p", 10001, IabManager.INSTANCE.mPurchaseFinishedListener, "");
            }

        };
        customizePackage(1, buyPackage2);

        // customize package 3
        mPackages.add(new PointsPackage(50, 2.99, mPointsNumberPackage3, mBuyPointsButtonPackage3, "\u20ac"));
        View.OnClickListener buyPackage3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IabManager.INSTANCE.getIabHelper().launchPurchaseFlow(getActivity(), "sk.branovan.tv.purchases.50p", 10001, IabManager.INSTANCE.mPurchaseFinishedListener, "");
            }

        };
        customizePackage(2, buyPackage3);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This runs before the dialog's content is set, as requestFeature requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // Example: a 1080-pixel-wide screen gives a width of 540, while the height wraps the
        // content.
        int finalWidth = screenWidth / 2;
        getDialog().getWindow().setLayout(finalWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void customizePackage(int packageIndex, View.OnClickListener onClickListener) {
        // Throws IndexOutOfBoundsException if called before the matching package has been added.
        PointsPackage pointsPackage = mPackages.get(packageIndex);

        Roboto_Medium_Text_View mPointsNumberPackage = pointsPackage.getPointsNumberTextView();
        mPointsNumberPackage.setText(String.valueOf(pointsPackage.getPointsNumber()));

        Roboto_Medium_Text_View mBuyPointsButtonPackage = pointsPackage.getBuyPointsButtonTextView();
        // Example: 0.99 becomes "0,99" followed by a space and the package's currency string. A
        // whole value such as 2.0 would show as "2,0".
        String text = String.valueOf(pointsPackage.getValue()).replace(".", ",") +
                " " +
                pointsPackage.getCurrency();
        mBuyPointsButtonPackage.setText(text);
        mBuyPointsButtonPackage.setOnClickListener(onClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().debug("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // handleActivityResult returns false for results it does not recognise, and those go on to
        // the default fragment handling.
        if (!IabManager.INSTANCE.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
            // not handled by in-app billing, so pass it on
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Logger.getInstance().debug("onActivityResult handled by IABUtil.");
        }
    }

    @OnClick(R.id.dialogClose)
    public void closeDialog() {
        dismiss();
    }
}
