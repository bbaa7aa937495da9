// Stand-in for the Google Play In-app Billing sample's Inventory: the owned, unconsumed purchases (none here).
package sk.branovan.tv.utils.iab;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> mPurchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
