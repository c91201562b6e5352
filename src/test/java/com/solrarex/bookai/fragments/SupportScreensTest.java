/*
 * Exercises the support form (NewSupport) and the support list (Support). send fills the title,
 * name and message fields, taps save and returns the toast that tap produced. openList shows the
 * list and waits for its refresh to finish. One test walks through the required-field messages and
 * a successful send. The other sends two entries, checks the message count in the action bar
 * subtitle, and removes one entry through its confirm dialog.
 */
package com.solrarex.bookai.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.ServerTestBase;
import com.solrarex.bookai.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SupportScreensTest extends ServerTestBase {

    private HomeActivity home;

    private String send(String title, String name, String message) {
        // Resetting the toasts means the wait can only end on the toast from this tap.
        ShadowToast.reset();
        ((EditText) home.findViewById(R.id.edtTitle)).setText(title);
        ((EditText) home.findViewById(R.id.edtName)).setText(name);
        ((EditText) home.findViewById(R.id.edtMessage)).setText(message);
        home.findViewById(R.id.txtSaveSupport).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private RecyclerView openList() {
        home.show(new Support());
        shown(home);
        RecyclerView list = home.findViewById(R.id.rcList);
        idleUntil(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) home.findViewById(R.id.pullToRefresh)).isRefreshing());
        return list;
    }

    @Test
    public void missingFieldsSendNothingAndATicketIsSentAndTheFormClears() {
        home = startHome();
        home.show(new NewSupport());
        shown(home);
        // Each missing field is reported on its own, checked in the order title, name,
        // description. None of these is sent, which the list count of 1 at the end confirms.
        assertEquals("عنوان تیکت وارد نشده است", send("", "علی", "متن"));
        assertEquals("نام وارد نشده است", send("عنوان", "", "متن"));
        assertEquals("توضیحات وارد نشده است", send("عنوان", "علی", ""));
        assertEquals("پیام شما ثبت شد", send("مشکل ورود", "علی", "وارد نمی شوم"));
        // A successful send clears the form.
        assertEquals("", ((EditText) home.findViewById(R.id.edtTitle)).getText().toString());

        assertEquals(1, openList().getAdapter().getItemCount());
    }

    @Test
    public void listShowsTicketsAndMessagesLeftAndARemovalReloadsIt() {
        home = startHome();
        G.isVip = true; // the test user's subscription, as the splash stores it
        home.show(new NewSupport());
        shown(home);
        send("اول", "علی", "یک");
        send("دوم", "علی", "دو");
        RecyclerView list = openList();
        assertEquals(2, list.getAdapter().getItemCount());
        // The count from the list's reply is stored in G.messageCount. The subtitle is built from
        // the vip_count string with that number.
        assertEquals(20, G.messageCount);
        assertEquals(home.getString(R.string.vip_count, 20), home.getSupportActionBar().getSubtitle().toString());

        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle);
        assertEquals("اول", title.getText().toString());
        // Deleting asks for confirmation first. The entry goes only after the dialog's confirm
        // button, and the reloaded list then holds one entry with the second one first.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txtBtnSuccess).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && "دوم".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle)).getText().toString()));
        // Removing an entry leaves the message count unchanged.
        assertEquals(20, G.messageCount);
        assertTrue(!confirm.isShowing());
    }
}
