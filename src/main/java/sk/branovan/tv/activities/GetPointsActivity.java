/*
 * Sells three point packages through in-app billing. onCreate adds a PointsPackage for each
 * package, holding its point count, price, bound views and currency. For each one it calls
 * customizePackage, which fills the two text views and attaches a click listener. That listener
 * starts the purchase flow for the package's product id. Purchase results come back through
 * onActivityResult, which offers them to the IabManager helper first and only passes unhandled
 * ones to the superclass.
 */
package sk.branovan.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import sk.branovan.tv.R;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.models.PointsPackage;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.iab.IabManager;

public class GetPointsActivity extends BranovanBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mToolbarTitle;
    @BindView(R.id.share_button)
    ImageView mShareButton;

    @BindView(R.id.points_number_text_1)
    Roboto_Medium_Text_View mPointsNumberPackage1;
    @BindView(R.id.iab_price_1)
    Roboto_Medium_Text_View mBuyPointsButtonPackage1;

    @BindView(R.id.points_number_text_2)
    Roboto_Medium_Text_View mPointsNumberPackage2;
    @BindView(R.id.iab_price_2)
    Roboto_Medium_Text_View mBuyPointsButtonPackage2;

    @BindView(R.id.points_number_text_3)
    Roboto_Medium_Text_View mPointsNumberPackage3;
    @BindView(R.id.iab_price_3)
    Roboto_Medium_Text_View mBuyPointsButtonPackage3;

    /**
     * The list order is the package index: entries are appended 0, 1, 2 in onCreate, and
     * customizePackage looks them up by that position.
     */
    ArrayList<PointsPackage> mPackages = new ArrayList<>();

    @OnClick(R.id.done_button)
    public void doneTapped() {
        // Bound to the done button through the view binding; it just closes the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BranovanApplication) getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_get_points_activity));

        setContentView(R.layout.activity_get_points);

        // This must come before the packages are built, because each PointsPackage is given the
        // bound text views, which are null until this call.
        ButterKnife.bind(this);

        customizeToolbar();

        // PACKAGE 1
        mPackages.add(new PointsPackage(10, .99, mPointsNumberPackage1, mBuyPointsButtonPackage1, "€"));
        View.OnClickListener buyPackage1 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three packages use request code 10001; onActivityResult gives every result
                // to the billing helper, which decides whether the code belongs to its purchase
                // flow.
                IabManager.INSTANCE.getIabHelper().launchPurchaseFlow(GetPointsActivity.this, "sk.branovan.tv.purchases.10p", 10001, IabManager.INSTANCE.mPurchaseFinishedListener, "");
            }
        };
        // Index 0 refers to the package appended just above; adding packages in a different order
        // would attach this listener to the wrong package's views.
        customizePackage(0, buyPackage1);

        // PACKAGE 2
        mPackages.add(new PointsPackage(30, 1.99, mPointsNumberPackage2, mBuyPointsButtonPackage2, "€"));
        View.OnClickListener buyPackage2 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IabManager.INSTANCE.getIabHelper().launchPurchaseFlow(GetPointsActivity.this, "sk.branovan.tv.purchases.30p", 10001, IabManager.INSTANCE.mPurchaseFinishedListener, "");
            }
        };
        customizePackage(1, buyPackage2);

        // PACKAGE 3
        mPackages.add(new PointsPackage(50, 2.99, mPointsNumberPackage3, mBuyPointsButtonPackage3, "€"));
        View.OnClickListener buyPackage3 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IabManager.INSTANCE.getIabHelper().launchPurchaseFlow(GetPointsActivity.this, "sk.branovan.tv.purchases.50p", 10001, IabManager.INSTANCE.mPurchaseFinishedListener, "");
            }
        };
        customizePackage(2, buyPackage3);
    }

    @Override
    String getActivityTitle() {
        // The title comes from a string resource, and customizeToolbar shows it in the custom
        // title view.
        return getResources().getString(R.string.activity_get_points_title);
    }

    /* CUSTOMIZE TOOLBAR */

    private void customizeToolbar() {
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) getSupportActionBar().setTitle("");

        mToolbarTitle.setText(getActivityTitle());

        getSupportActionBar().setDisplayHomeAsUpEnabled((true));

        // This screen has no share action, so the share button in the shared toolbar layout is
        // hidden.
        mShareButton.setVisibility(View.GONE);
    }

    /**
     * The index must already be in mPackages; an index at or past its size throws
     * IndexOutOfBoundsException.
     */
    private void customizePackage(int index, View.OnClickListener onClickListener) {
        PointsPackage pointsPackage = mPackages.get(index);

        Roboto_Medium_Text_View mPointsNumberPackage = pointsPackage.getPointsNumberTextView();
        mPointsNumberPackage.setText(String.valueOf(pointsPackage.getPointsNumber()));

        Roboto_Medium_Text_View mBuyPointsButtonPackage = pointsPackage.getBuyPointsButtonTextView();
        // The decimal point becomes a comma before the currency is appended: the 1.99 package
        // gives "1.99", then "1,99", then "1,99 €", and .99 is printed as "0,99 €".
        String text = String.valueOf(pointsPackage.getValue()).replace(".", ",") + " " + pointsPackage.getCurrency();
        mBuyPointsButtonPackage.setText(text);
        // The price text acts as the buy button, so tapping it runs the purchase listener passed
        // in for this package.
        mBuyPointsButtonPackage.setOnClickListener(onClickListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged before dispatch, including ones that do not belong to billing.
        Logger.getInstance().debug("onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!IabManager.INSTANCE.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper, so pass it on
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger.getInstance().debug("onActivityResult handled by IABUtil.");
        }
    }

}
