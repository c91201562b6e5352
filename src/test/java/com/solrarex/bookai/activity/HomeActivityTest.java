/*
 * Checks the home activity against the local ApiServer. One test opens every menu item in order
 * and confirms each one shows its screen class. The other looks up an unknown and then a known
 * number and reads the search_history table to confirm that only the found number was stored.
 */
package com.solrarex.bookai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.ServerTestBase;
import com.solrarex.bookai.fragments.*;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import database.DatabaseHelper;

public class HomeActivityTest extends ServerTestBase {

    @Test
    public void everyMenuItemOpensItsScreen() {
        HomeActivity home = startHome();
        assertTrue(shown(home) instanceof Home);
        // Inflating R.menu.home into a detached MenuBuilder gives the items in menu order without
        // the action bar.
        MenuBuilder menu = new MenuBuilder(home);
        home.getMenuInflater().inflate(R.menu.home, menu);
        List<Class<?>> screens = Arrays.asList(Home.class, Chat.class, Image.class, Voice.class, Pakages.class,
                Setting.class, ChangeProfile.class, ChangePassword.class, Support.class, NewSupport.class,
                Searchs.class, RemoveNumber.class, Services.class, Free.class, Page.class);
        // Adding or removing a menu item means updating the screens list in the same position.
        assertEquals(screens.size(), menu.size());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            assertTrue(home.onOptionsItemSelected(item));
            // The item title is the failure message, so a mismatch names the menu entry.
            assertSame(item.getTitle().toString(), screens.get(i), shown(home).getClass());
            // The condition is always true, so this only runs whatever the main looper has queued
            // before the next item.
            idleUntil(() -> true);
        }
        TextView content = home.findViewById(R.id.txtContentNew);
        // The last screen opened fills txtContentNew from the server, and this waits for that
        // reply to arrive.
        idleUntil(() -> content.getText().length() > 0);
    }

    @Test
    public void lookupShowsTheNameAndKeepsOnlyAFoundNumberInHistory() {
        HomeActivity home = startHome();
        // The unknown number yields the not-found message and must leave no history row.
        assertTrue(lookUp(home, "09990000000").contains("یافت نشد"));
        assertEquals("علی رضایی", lookUp(home, "09121234567"));

        Cursor rows = new DatabaseHelper(G.appContext).getReadableDatabase()
                .rawQuery("SELECT phone_number, name FROM search_history", null);
        // Exactly one row proves the failed lookup was not stored.
        assertEquals(1, rows.getCount());
        assertTrue(rows.moveToFirst());
        assertEquals("09121234567", rows.getString(0));
        // The stored name must equal the one the screen showed for the same number.
        assertEquals("علی رضایی", rows.getString(1));
        rows.close();
    }
}
