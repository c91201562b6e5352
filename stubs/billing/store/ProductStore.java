/* Part of the billing stand-in (see billing.BillingClientHelper): the store's catalog by product code. */
package store;

import java.util.LinkedHashMap;
import java.util.Map;

import billing.ProductDetails;

public final class ProductStore {

    public final Map<String, ProductDetails> products = new LinkedHashMap<>();
}
