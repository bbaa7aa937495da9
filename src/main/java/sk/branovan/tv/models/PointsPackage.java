package sk.branovan.tv.models;

import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;

/**
 * Points Package used in conjunction with PointsSenderBottomSheetDialogFragment to show points packages
 */

public class PointsPackage {
    private int pointsNumber;
    /**
     * The price is a double with a separate currency string, and no conversion or formatting
     * happens here.
     */
    private double value;
    private String currency;
    /**
     * These fields hold the view objects passed to the constructor rather than copies, so the
     * getters return those same instances.
     */
    private Roboto_Medium_Text_View mPointsNumberTextView;
    private Roboto_Medium_Text_View mBuyPointsButtonTextView;

    /**
     * Constructor which initializes a Points Package item
     *
     * @param pointsNumber        number of points
     * @param value               value of the package
     * @param pointsNumberTV
     * @param buyPointsButtonTV
     * @param currency
     */
    public PointsPackage(int pointsNumber, double value, Roboto_Medium_Text_View pointsNumberTV, Roboto_Medium_Text_View buyPointsButtonTV, String currency) {
        // No field has a setter, so every value is fixed once the package is constructed.
        this.pointsNumber = pointsNumber;
        this.value = value;
        mPointsNumberTextView = pointsNumberTV;
        mBuyPointsButtonTextView = buyPointsButtonTV;
        this.currency = currency;
    }

    /**
     * Get number of points
     *
     * @return
     */
    public int getPointsNumber() {
        return pointsNumber;
    }

    /**
     * Get Package Value
     *
     * @return
     */
    public double getValue() {
        return value;
    }

    /**
     * Get Points Number TextView
     *
     * @return
     */
    public Roboto_Medium_Text_View getPointsNumberTextView() {
        return mPointsNumberTextView;
    }

    /**
     * Get Buy Points Button TextView
     *
     * @return
     */
    public Roboto_Medium_Text_View getBuyPointsButtonTextView() {
        return mBuyPointsButtonTextView;
    }

    /**
     * Get the currency for the points package
     *
     * @return
     */
    public String getCurrency() {
        return currency;
    }
}
