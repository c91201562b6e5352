/*
 * Clears HomeActivity's static pendingSku and pendingItem once a billing result reports success; a
 * failed result leaves both pending values as they were.
 */
package com.solrarex.bookai.activity;

import billing.BillingClientHelper;
import billing.PurchaseInfo;
import billing.PurchaseResult;

public final class HomeResetCallback implements BillingClientHelper.ResultListener {
    @Override
    public final void onResult(PurchaseResult result, PurchaseInfo purchase) {
        if (result.isSuccess()) {
            HomeActivity.pendingSku = "";
            HomeActivity.pendingItem = null;
        }
    }
}
