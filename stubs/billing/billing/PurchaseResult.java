/* Part of the billing stand-in (see BillingClientHelper): the outcome of a purchase. */
package billing;

public final class PurchaseResult {

    private final boolean success;

    public PurchaseResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
