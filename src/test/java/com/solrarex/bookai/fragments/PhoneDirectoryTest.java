/*
 * Covers the phone directory features reached from the Home screen: the local search history kept
 * in the app's SQLite table search_history, and the request that removes a number from the
 * server's directory. The history test mixes a real lookup with rows written straight into the
 * table, then checks ordering, date formatting, deletion and reloading on pull-to-refresh. The
 * removal tests go through the form opened by btnRemove and read each outcome from the toast.
 */
package com.solrarex.bookai.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.ServerTestBase;
import com.solrarex.bookai.activity.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import database.DatabaseHelper;

public class PhoneDirectoryTest extends ServerTestBase {

    private HomeActivity home;

    /**
     * This waits until the row is laid out, since findViewHolderForAdapterPosition gives null for
     * positions that are not bound yet.
     */
    private String row(RecyclerView rc, int position, int id) {
        idleUntil(() -> rc.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rc.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private String remove(String phone) {
        // Clearing toasts first means the wait below stops on this removal's toast, not on one
        // left from an earlier call.
        ShadowToast.reset();
        // Each removal starts from a fresh Home screen, so every call takes the same path to the
        // form.
        home.show(new Home());
        shown(home);
        home.findViewById(R.id.btnRemove).performClick();
        shown(home);
        ((EditText) home.findViewById(R.id.edtTitle)).setText(phone);
        home.findViewById(R.id.txtSaveSupport).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void historyListsNewestFirstWithDatesDeletesARowAndReloads() throws Exception {
        home = startHome();
        // The lookup adds one history row for this number, and it becomes the newest entry.
        lookUp(home, "09351112233");
        SQLiteDatabase db = new DatabaseHelper(G.appContext).getWritableDatabase();
        db.execSQL("INSERT INTO search_history (phone_number, name, timestamp) VALUES (?, ?, ?)",
                new Object[]{"02100000001", "قدیمی", "2024-03-05 07:09:00"});
        db.execSQL("INSERT INTO search_history (phone_number, name, timestamp) VALUES (?, ?, ?)",
                new Object[]{"02100000002", "میانی", "2025-11-30 21:45:00"});

        home.findViewById(R.id.btnHistory).performClick();
        shown(home);
        RecyclerView rc = home.findViewById(R.id.rc);
        // One row from the lookup plus two inserted rows gives 3, sorted newest first. The lookup
        // comes first, then the two inserted rows ordered by their timestamps.
        assertEquals(3, rc.getAdapter().getItemCount());
        assertEquals("مریم احمدی", row(rc, 0, R.id.txtName));
        assertEquals("میانی", row(rc, 1, R.id.txtName));
        // Stored timestamps are shown with slashes instead of dashes and without seconds.
        assertEquals("2025/11/30 21:45", row(rc, 1, R.id.txtDate));
        assertEquals("2024/03/05 07:09", row(rc, 2, R.id.txtDate));

        // Deleting row 1 removes it from both the adapter and the table. The older row moves up to
        // position 1.
        rc.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtDelete).performClick();
        assertEquals(2, rc.getAdapter().getItemCount());
        assertEquals("قدیمی", row(rc, 1, R.id.txtName));
        assertEquals(2, db.rawQuery("SELECT * FROM search_history", null).getCount());

        db.execSQL("INSERT INTO search_history (phone_number, name, timestamp) VALUES (?, ?, ?)",
                new Object[]{"02100000003", "تازه", "2099-01-01 00:00:00"});
        // setRefreshing does not call the refresh listener, so reflection reads the private
        // listener field and calls onRefresh directly, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.pullToRefresh))).onRefresh();
        // The reload picks up the row inserted after the list was shown, and its later timestamp
        // puts it first.
        assertEquals(3, rc.getAdapter().getItemCount());
        assertEquals("تازه", row(rc, 0, R.id.txtName));
    }

    @Test
    public void removalTakesAListedNumberOutAndRefusesTheRest() {
        home = startHome();
        // An empty number gets its own message, distinct from the not-listed reply checked below.
        assertEquals("شماره تلفن وارد نشده است", remove(""));
        String taken = remove("09121234567");
        assertTrue(taken, taken.contains("حذف شد"));
        // After the removal, a lookup no longer finds the number, and a second removal of it is
        // refused.
        assertTrue(lookUp(home, "09121234567").contains("یافت نشد"));
        String refused = remove("09121234567");
        assertTrue(refused, refused.contains("نیست"));
    }

    @Test
    public void aRemovalReplyWithALinkOpensIt() throws Exception {
        home = startHome();
        server.stop();
        server = null;
        // The port is free only because the regular server was stopped just above. This server
        // binds the port of the app's base_url and answers every path with a success reply that
        // carries a link in other.
        HttpServer linking = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(home.getString(R.string.base_url)).getPort()), 0);
        linking.createContext("/", ex -> {
            byte[] body = "{\"status\":\"1\",\"message\":\"ثبت شد\",\"other\":\"https://example.com/removed\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        linking.start();
        try {
            assertEquals("ثبت شد", remove("09121234567"));
        } finally {
            linking.stop(0);
        }
        // The link from the reply must have been opened as an ACTION_VIEW intent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/removed", opened.getDataString());
    }
}
