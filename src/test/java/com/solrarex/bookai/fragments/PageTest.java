/*
 * Checks the Page screen, which loads a named page from the server and shows its title and body.
 * Each test passes the page name through the static Page.setData before showing a new Page, so
 * setData must come first. Results arrive asynchronously, so the tests poll with idleUntil for
 * text or a toast. The cases are a known page with clickable links, an unknown name, a stopped
 * server, and the offline dialog whose retry loads the page.
 */
package com.solrarex.bookai.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.ServerTestBase;
import com.solrarex.bookai.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PageTest extends ServerTestBase {

    private HomeActivity openPage(String name) {
        HomeActivity home = startHome();
        Page.setData(name, "");
        home.show(new Page());
        shown(home);
        return home;
    }

    @Test
    public void showsTheTitleAndBodyWithWorkingLinks() {
        HomeActivity home = openPage("about");
        TextView content = home.findViewById(R.id.txtContentNew);
        // The body is filled only after the reply arrives. Waiting for any text keeps the test
        // from reading the still-empty view.
        idleUntil(() -> content.getText().length() > 0);
        assertEquals("درباره ما", ((TextView) home.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(content.getText().toString().contains("دستیار هوش مصنوعی"));
        // The body must hold real URLSpan links and use LinkMovementMethod. Without the movement
        // method the links would be displayed but would not react to taps.
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals("https://example.com/bookai", links[0].getURL());
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void anUnknownPageShowsTheServersMessage() {
        openPage("nothing");
        // An unknown name is reported as a toast carrying the server's message, not inside the
        // page.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("صفحه مورد نظر یافت نشد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerStopsTheSpinnerAndSaysSo() {
        HomeActivity home = startHome();
        server.stop();
        server = null;
        Page.setData("about", "");
        home.show(new Page());
        shown(home);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ارتباط با سرور"));
        // After a failed load the pull-to-refresh spinner must be stopped, otherwise it would keep
        // spinning with nothing to come.
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.pullToRefresh)).isRefreshing());
    }

    @Test
    public void offlineShowsTheDialogAndItsRetryLoadsAgain() {
        ConnectivityManager cm = (ConnectivityManager) G.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved before it is cleared, so the same one can be restored for
        // the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = openPage("rules");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Restoring the network before tapping the dialog's button lets the retry succeed. Seeing
        // the expected title proves the page was loaded again.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.txtBtnSuccess).performClick();
        TextView title = home.findViewById(R.id.txtTitle);
        idleUntil(() -> title.getText().toString().equals("قوانین و مقررات"));
    }
}
