/* Part of the billing stand-in (see BillingClientHelper): one product of the store's catalog. */
package billing;

public final class ProductDetails {

    public final String title;
    public final String code;
    public final String price;

    public ProductDetails(String title, String code, String price) {
        this.title = title;
        this.code = code;
        this.price = price;
    }
}
