// Stand-in for the Google Play In-app Billing sample's Purchase: one bought item.
package sk.branovan.tv.utils.iab;

public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;

    Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "Purchase(sku: " + mSku + ", payload: " + mDeveloperPayload + ")";
    }
}
