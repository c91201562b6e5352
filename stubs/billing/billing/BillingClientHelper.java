/*
 * Stand-in for the store's in-app billing client, a billing service that is not rebuilt here.
 * It answers unpaid: a purchase ends in a failed result, and the catalog is empty, unless a test's
 * own call has set it paid or added products.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import store.ProductStore;

public final class BillingClientHelper {

    public interface ResultListener {
        void onResult(PurchaseResult result, PurchaseInfo purchase);
    }

    private static boolean paid = false;
    private static final ProductStore catalog = new ProductStore();

    public BillingClientHelper(Context context) {
    }

    /** For tests only: whether the next purchases are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** For tests only: a product the store offers. */
    public static void addProduct(ProductDetails product) {
        catalog.products.put(product.code, product);
    }

    /** For tests only: an empty catalog again. */
    public static void clearProducts() {
        catalog.products.clear();
    }

    public ProductStore getCatalog() {
        return catalog;
    }

    public void purchase(Activity activity, String sku, ResultListener listener) {
        listener.onResult(new PurchaseResult(paid), new PurchaseInfo(sku));
    }
}
