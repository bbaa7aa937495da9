/*
 * Runs in-app billing for three point packs, each of which is consumed so it can be bought again,
 * and credits the user with points once consumption succeeds. initIab creates the shared helper
 * and starts setup. Once setup succeeds, the inventory query consumes any pack that is still
 * owned. Purchase completions also lead to consumption. Both paths end in the consume listener,
 * which maps the product id to 10, 30 or 50 points and sends them to UserManager. Every listener
 * relies on mIabHelper, so initIab must run before purchases start.
 */
package sk.branovan.tv.utils.iab;

import android.content.Context;

import io.telepat.sdk.models.TelepatRequestListener;

import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.RetrofitError;

import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;

public class IabManager {
    /**
     * Shared instance through which callers reach the helper and the three listeners below.
     */
    public static IabManager INSTANCE = new IabManager();

    /**
     * The product ids are compile-time constants because the consume listener uses them as switch
     * case labels.
     */
    public static final String PACK_1_SKU = "sk.branovan.tv.purchases.10p";
    public static final String PACK_2_SKU = "sk.branovan.tv.purchases.30p";
    public static final String PACK_3_SKU = "sk.branovan.tv.purchases.50p";
    /**
     * First of the four key segments that initIab joins, in order, into the billing public key.
     */
    private static final String MODEL_NAME = "YOUR_BASE64_PUBLIC_KEY_PART_1";
    /**
     * IAB helper
     */
    private IabHelper mIabHelper;

    /**
     * Successfull purchase listeners
     */
    private CopyOnWriteArrayList<IabSuccessListener> successListeners = new CopyOnWriteArrayList<IabSuccessListener>();

    /**
     * Purchase finished listener
     */
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Logger.getInstance().debug("Purchase finished");
            // A successful purchase of any other product id is neither consumed nor logged.
            if (result.isFailure()) {
                Logger.getInstance().error("Error purchasing: " + result);
            } else if (purchase.getSku().equals(PACK_1_SKU) || purchase.getSku().equals(PACK_2_SKU) || purchase.getSku().equals(PACK_3_SKU)) {
                // Points are not credited here; consumption is started and the credit happens
                // later in mConsumeFinishedListener, so the log line below runs before consumption
                // has finished.
                mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
                Logger.getInstance().debug("Successful purchase");
            }
        }
    };

    /**
     * Queried inventory listener
     */
    public IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Logger.getInstance().debug("-----Query inventory finished.");
            if (mIabHelper == null) {
                return;
            }
            if (result.isFailure()) {
                Logger.getInstance().error("-----Failed to query inventory: " + result);
            } else {
                Logger.getInstance().debug("-----Query inventory was successful.");
                // A pack that is still owned from an earlier purchase is consumed now, and it is
                // credited through the same consume listener as a fresh purchase.
                Purchase purchase10Points = inventory.getPurchase(PACK_1_SKU);
                Purchase purchase30Points = inventory.getPurchase(PACK_2_SKU);
                Purchase purchase50Points = inventory.getPurchase(PACK_3_SKU);
                if (purchase10Points != null) {
                    mIabHelper.consumeAsync(purchase10Points, mConsumeFinishedListener);
                }
                if (purchase30Points != null) {
                    mIabHelper.consumeAsync(purchase30Points, mConsumeFinishedListener);
                }
                if (purchase50Points != null) {
                    mIabHelper.consumeAsync(purchase50Points, mConsumeFinishedListener);
                }

                Logger.getInstance().debug("Initial inventory query finished; enabling main UI.");

            }
        }
    };

    /**
     * Consume finished listener
     */
    public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Logger.getInstance().debug("Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (mIabHelper == null) {
                return;
            }
            if (result.isSuccess()) {
                int pointsNumber = 0;
                // Example: PACK_2_SKU gives 30 points. Any other id keeps 0, which makes the check
                // below skip crediting.
                switch (purchase.getSku()) {
                    case PACK_1_SKU:
                        pointsNumber = 10;
                        break;
                    case PACK_2_SKU:
                        pointsNumber = 30;
                        break;
                    case PACK_3_SKU:
                        pointsNumber = 50;
                        break;
                }
                Logger.getInstance().debug("Consumption successful. Provisioning.");
                if (pointsNumber != 0) {
                    // Copied into a final local because the anonymous listener can only capture
                    // final locals.
                    final int i = pointsNumber;
                    UserManager.getInstance().addPoints(pointsNumber, new TelepatRequestListener() {
                        @Override
                        public void onSuccess() {
                            Logger.getInstance().debug("User update successful");
                            // The same count is propagated locally, but only after the server
                            // update reports success.
                            UserManager.getInstance().propagateAddPoints(i);
                        }

                        @Override
                        public void onError(RetrofitError retrofitError) {

                        }
                    });
                }
            } else {
                Logger.getInstance().error("Error while consuming: " + result);
            }
            Logger.getInstance().debug("End consumption flow.");
        }
    };

    /**
     * Initialize in app billing
     * @param mContext context used for billing
     */
    public void initIab(Context mContext) {
        // The segments are concatenated in a fixed order: MODEL_NAME, then parts 2, 3 and 4.
        // Changing the order changes the key.
        String iabKey = MODEL_NAME;
        iabKey = iabKey + "YOUR_BASE64_PUBLIC_KEY_PART_2";
        iabKey = iabKey + "YOUR_BASE64_PUBLIC_KEY_PART_3";
        iabKey = iabKey + "YOUR_BASE64_PUBLIC_KEY_PART_4";
        mIabHelper = new IabHelper(mContext, iabKey);
        mIabHelper.enableDebugLogging(true);
        //consume all query purchases
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Logger.getInstance().error("Problem setting up In-app Billing: " + result);
                } else if (mIabHelper != null){
                    Logger.getInstance().debug("----- IAB library active.");
                    mIabHelper.queryInventoryAsync(mGotInventoryListener);

                }
            }
        });
    }

    /**
     * Adds a listener for successful purchases
     * @param listener listener to add
     */
    public void registerBillingSuccessListener(IabSuccessListener listener) {
        // Because the list is copy-on-write, adding is safe while another thread iterates over it.
        // Registering the same listener twice stores it twice.
        successListeners.add(listener);
    }

    /**
     * Removes a listener for successful purchases
     * @param listener listener to remove
     */
    public void unregisterBillingSuccessListener(IabSuccessListener listener) {
        // Removes only the first matching occurrence.
        successListeners.remove(listener);
    }

    /**
     * @return get initalized IAB helper
     */
    public IabHelper getIabHelper() {
        // Returns null until initIab has run.
        return mIabHelper;
    }

    /**
     * Interface notifying successfull purchase
     */
    public static interface IabSuccessListener {
        public void onSuccessfullBilling();
    }
}
