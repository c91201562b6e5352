/* Part of the billing stand-in (see BillingClientHelper): the product a purchase was for. */
package billing;

public final class PurchaseInfo {

    public final String sku;

    public PurchaseInfo(String sku) {
        this.sku = sku;
    }
}
