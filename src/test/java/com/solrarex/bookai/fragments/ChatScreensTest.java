/*
 * Drives the three chat screens (Chat, Image, Voice) through the UI of HomeActivity. open shows a
 * screen and caches its message RecyclerView in rc, send types into the message field and taps the
 * send button, and shownText reads the text of one bubble. converse wraps a single exchange: it
 * checks that the question and a placeholder are added together, then waits until the placeholder
 * is replaced by the reply. The tests cover normal replies, sends that must add nothing, the
 * offline dialog, an unreachable server and running out of credit.
 */
package com.solrarex.bookai.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.ServerTestBase;
import com.solrarex.bookai.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChatScreensTest extends ServerTestBase {

    private HomeActivity home;
    private RecyclerView rc;

    /**
     * open must run before send, shownText or converse, because those helpers read home and rc,
     * which are set only here. rc is looked up only after shown(home) has returned.
     */
    private void open(Fragment screen) {
        home = startHome();
        home.show(screen);
        shown(home);
        rc = home.findViewById(R.id.rc);
    }

    private void send(String text) {
        ((EditText) home.findViewById(R.id.edtMessage)).setText(text);
        home.findViewById(R.id.imgBtn).performClick();
    }

    private String shownText(int position) {
        // A view holder exists only once the RecyclerView has laid out that position. This waits
        // for it instead of failing on null.
        idleUntil(() -> rc.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rc.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtMessage)).getText().toString();
    }

    /** Sends text and waits until the reply has taken the placeholder's place. */
    private String converse(String text) {
        // before is the item count ahead of this exchange. On an empty list the question lands at
        // position 0 and its reply at position 1.
        int before = rc.getAdapter().getItemCount();
        // This is a one-element array because the anonymous observer can only capture effectively
        // final locals. It counts insertion notices, which proves the adapter announced both rows
        // and did not just grow.
        int[] inserted = {0};
        rc.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        send(text);
        // Both rows must exist right after the tap, before any reply arrives. The reply then
        // replaces the placeholder in place, so the count stays at before + 2.
        assertEquals(before + 2, rc.getAdapter().getItemCount());
        assertEquals("the question and the placeholder both announced", 2, inserted[0]);
        idleUntil(() -> !shownText(before + 1).equals("در حال پردازش..."));
        assertEquals(text, shownText(before));
        return shownText(before + 1);
    }

    @Test
    public void eachScreenHoldsAConversation() {
        for (Fragment screen : new Fragment[]{new Chat(), new Image(), new Voice()}) {
            open(screen);
            for (String text : new String[]{"سلام دنیا", "کتاب خوب"}) {
                String reply = converse(text);
                // The assertion relies on the reply quoting the question back. A reply that
                // ignored the text would fail here.
                assertTrue(reply, reply.contains(text));
            }
            // Two exchanges of two rows each give 4. Since open runs for each screen, this also
            // shows that every screen starts from an empty list.
            assertEquals(4, rc.getAdapter().getItemCount());
        }
    }

    @Test
    public void emptyTextAndASecondTapWhileWaitingSendNothing() {
        open(new Chat());
        send("");
        // An empty message adds no row at all.
        assertEquals(0, rc.getAdapter().getItemCount());
        send("اول");
        send("دوم");
        // The second tap comes while the first reply is still pending. Only the first question and
        // its placeholder exist, so the count is 2, not 4.
        assertEquals(2, rc.getAdapter().getItemCount());
        // The pending placeholder at position 1 must still be replaced by a reply after the
        // ignored tap.
        idleUntil(() -> !shownText(1).equals("در حال پردازش..."));
    }

    @Test
    public void offlineShowsTheAlertDialog() {
        open(new Chat());
        ConnectivityManager cm = (ConnectivityManager) G.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the app sees no connection. The dialog appears instead of a
        // send, and the list stays empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        send("سلام");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.txtContent)).getText().toString().contains("اینترنت"));
        assertEquals(0, rc.getAdapter().getItemCount());
    }

    @Test
    public void unreachableServerGivesTheErrorReply() {
        open(new Chat());
        // After stop the port has no listener, so the request fails and converse receives the
        // error text in the placeholder's place.
        server.stop();
        server = null;
        assertTrue(converse("سلام").contains("ارتباط با سرور برقرار نشد"));
    }

    @Test
    public void runningOutOfCreditGivesTheErrorReplyAndTheSubscriptionScreen() {
        open(new Voice());
        // The stored token is replaced before sending, so the next request carries it. The test
        // expects a non-empty refusal rather than an echo, followed by a switch to the Pakages
        // screen.
        G.preferences.edit().putString("token", "empty-token").apply();
        String reply = converse("سلام");
        assertTrue(reply, reply.length() > 0 && !reply.contains("سلام"));
        assertTrue(shown(home) instanceof Pakages);
    }
}
