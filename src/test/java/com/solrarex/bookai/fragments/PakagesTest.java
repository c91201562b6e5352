/*
 * Tests the package screen and the purchase path, using the static paid flag and catalog of
 * BillingClientHelper. Packages land in the static Pakages.pakagesList, filled either from the
 * server or from the store catalog. A purchase sets HomeActivity.pendingSku and pendingItem, which
 * stay set until a payment succeeds. Because all of this state is static, the @After method
 * returns the billing helper to unpaid with an empty catalog, so one test's products or payment do
 * not leak into the next.
 */
package com.solrarex.bookai.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrarex.bookai.R;
import com.solrarex.bookai.ServerTestBase;
import com.solrarex.bookai.activity.HomeActivity;
import com.solrarex.bookai.model.Pakage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import billing.BillingClientHelper;
import billing.ProductDetails;

public class PakagesTest extends ServerTestBase {

    @After
    public void unpaidEmptyStore() {
        // Unpaid with an empty catalog is also the helper's state before any test call changes it.
        BillingClientHelper.setPaid(false);
        BillingClientHelper.clearProducts();
    }

    private HomeActivity openPakages() {
        HomeActivity home = startHome();
        home.show(new Pakages());
        shown(home);
        SwipeRefreshLayout refresh = home.findViewById(R.id.pullToRefresh);
        // The list is filled asynchronously. The spinner stopping marks the point where the
        // server's reply has been applied.
        idleUntil(() -> !refresh.isRefreshing());
        return home;
    }

    private String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServersPackagesWithExpiryAlertAndACopyableToken() {
        HomeActivity home = openPakages();
        // The server's three packages arrive in the server's order, with bookai_1m first.
        assertEquals(3, Pakages.pakagesList.size());
        assertEquals("bookai_1m", Pakages.pakagesList.get(0).code);
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rc)).getAdapter().getItemCount());
        assertEquals("اشتراک شما تا ۱۴۰۳/۱۲/۲۹ فعال است", text(home, R.id.txtExpire));
        assertEquals(View.VISIBLE, home.findViewById(R.id.alertBuy).getVisibility());
        assertEquals("demo-token", text(home, R.id.txttokenshow));

        // Tapping copy puts the displayed token on the clipboard and confirms with a toast.
        home.findViewById(R.id.txtCopyToken).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo-token", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("کپی شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStoreCatalogBecomesMyketPackages() {
        // The list is static and may still hold entries from an earlier test. It is emptied first
        // so the wait for exactly 2 means only the catalog's products.
        Pakages.pakagesList.clear();
        BillingClientHelper.addProduct(new ProductDetails("یک ماه", "m1", "1000"));
        BillingClientHelper.addProduct(new ProductDetails("یک سال", "y1", "9000"));
        // Only the activity is started. The catalog becomes packages without the Pakages screen
        // being opened.
        startHome();
        idleUntil(() -> Pakages.pakagesList.size() == 2);
        // The catalog keeps insertion order, so the second product added sits at index 1. Each
        // store product gets the store's type string.
        Pakage year = Pakages.pakagesList.get(1);
        assertEquals("یک سال", year.title);
        assertEquals("y1", year.code);
        assertEquals("9000", year.price);
        assertEquals("myket", year.type);
        assertEquals("myket", Pakages.pakagesList.get(0).type);
    }

    @Test
    public void anUnpaidPurchaseStaysPendingAndAPaidOneIsCleared() {
        HomeActivity home = openPakages();
        RecyclerView rc = home.findViewById(R.id.rc);
        idleUntil(() -> rc.findViewHolderForAdapterPosition(1) != null);
        // Tapping row 1 starts a purchase that the unpaid billing helper reports as failed. The
        // chosen code and item therefore stay pending.
        rc.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("bookai_3m", HomeActivity.pendingSku);
        assertSame(Pakages.pakagesList.get(1), HomeActivity.pendingItem);

        // With paid set the purchase succeeds, and success clears both pending fields, even though
        // a different package is bought than the pending one.
        BillingClientHelper.setPaid(true);
        home.buy(Pakages.pakagesList.get(0));
        assertEquals("", HomeActivity.pendingSku);
        assertNull(HomeActivity.pendingItem);
    }
}
