/*
 * Exercises the change-password, change-profile and settings screens inside one HomeActivity
 * against the local ApiServer. Screens are shown through home.show and read by view id. Each
 * action waits on the main looper for the server's reply, seen as a toast, a view state or a
 * preference. The server's state persists within a test, so a saved password or profile is what
 * the next request sees.
 */
package com.solrarex.bookai.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.ServerTestBase;
import com.solrarex.bookai.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends ServerTestBase {

    /**
     * Created on the first open and reused, so all screens in a test share one activity and one G
     * state.
     */
    private HomeActivity home;

    private void open(androidx.fragment.app.Fragment screen) {
        if (home == null) {
            home = startHome();
        }
        home.show(screen);
        shown(home);
    }

    private void type(int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Fills the three password fields, taps save and returns the text of the toast that follows.
     */
    private String changePassword(String current, String next, String repeat) {
        // Clearing earlier toasts keeps the wait below from ending on a previous message.
        ShadowToast.reset();
        type(R.id.edtPassword, current);
        type(R.id.edtNewPassword, next);
        type(R.id.edtRePassword, repeat);
        home.findViewById(R.id.txtSaveSetting).performClick();
        View progress = home.findViewById(R.id.linProgress);
        // Waits for both the progress view to hide and a toast to appear, so the reply has been
        // handled.
        idleUntil(() -> progress.getVisibility() == View.GONE && ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordChecksStopBeforeSendingAndTheServerDecides() {
        open(new ChangePassword());
        // Empty current, empty new and unequal repeat are rejected on the device before any
        // request is sent.
        assertEquals("پسورد کنونی وارد نشده است", changePassword("", "abc", "abc"));
        assertEquals("پسورد جدید وارد نشده است", changePassword("123456", "", ""));
        assertEquals("پسورد جدید با تکرار آن مطابقت ندارد", changePassword("123456", "abc", "abd"));
        // The server's starting password is "123456", so "654321" is refused by the server.
        assertEquals("رمز عبور فعلی اشتباه است", changePassword("654321", "abc", "abc"));
        // Success changes the server's stored password to "abc", so the next call with "123456"
        // fails and the one after with "abc" succeeds.
        assertEquals("رمز عبور با موفقیت تغییر کرد", changePassword("123456", "abc", "abc"));
        assertEquals("رمز عبور فعلی اشتباه است", changePassword("123456", "xyz", "xyz"));
        assertEquals("رمز عبور با موفقیت تغییر کرد", changePassword("abc", "xyz", "xyz"));
    }

    @Test
    public void mimeTypeFollowsTheExtension() {
        // The type follows the file extension; a URL without one gives null.
        assertEquals("image/png", ChangeProfile.getMimeType("https://example.org/a/avatar.png"));
        assertEquals(null, ChangeProfile.getMimeType("https://example.org/a/avatar"));
    }

    @Test
    public void profileLoadsIsSavedAndLoadsBackChanged() {
        open(new ChangeProfile());
        CompoundButton showProfile = home.findViewById(R.id.checkedShowProfile);
        ImageView avatar = home.findViewById(R.id.imgAvatar);
        // Waits until the server's profile has loaded: showProfile checked and the avatar decoded
        // into a bitmap.
        idleUntil(() -> showProfile.isChecked() && avatar.getDrawable() instanceof BitmapDrawable);

        type(R.id.edtWebsite, "https://example.org");
        type(R.id.edtBiography, "کتابخوان");
        showProfile.setChecked(false);
        ((CompoundButton) home.findViewById(R.id.checkedTabadol)).setChecked(true);
        home.findViewById(R.id.txtSaveSetting).performClick();
        // Waits for the toast confirming the save.
        idleUntil(() -> "پروفایل ذخیره شد".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh ChangeProfile screen reloads from the server, proving the changes were stored
        // there.
        open(new ChangeProfile());
        idleUntil(() -> text(R.id.edtWebsite).equals("https://example.org"));
        assertEquals("کتابخوان", text(R.id.edtBiography));
        assertFalse(((CompoundButton) home.findViewById(R.id.checkedShowProfile)).isChecked());
        assertTrue(((CompoundButton) home.findViewById(R.id.checkedTabadol)).isChecked());
        // Favorits was not touched, so it loads back unchecked.
        assertFalse(((CompoundButton) home.findViewById(R.id.checkedFavorits)).isChecked());
    }

    @Test
    public void settingShowsSubscriptionStoresSwitchesAndOpensSubscription() {
        // Starting from false makes the wait show that the Setting screen's balance reply sets
        // G.isVip.
        G.isVip = false;
        open(new Setting());
        idleUntil(() -> G.isVip);
        // The subtitle uses vip_count with the server's message count of 20.
        assertEquals(home.getString(R.string.vip_count, 20), home.getSupportActionBar().getSubtitle().toString());
        open(new Setting());
        // Reopening after G.isVip is true shows the active-subscription text.
        assertEquals("دارای اشتراک فعال می باشید", text(R.id.txtBalance));

        CompoundButton detection = home.findViewById(R.id.switchTheme2);
        detection.setChecked(false);
        // Turning detection off saves false and disables the alert choice.
        assertFalse(G.preferences.getBoolean("phone_detection_show", true));
        assertFalse(home.findViewById(R.id.radioAlert).isEnabled());
        detection.setChecked(true);
        assertTrue(home.findViewById(R.id.radioAlert).isEnabled());
        home.findViewById(R.id.radioAlert).performClick();
        // Choosing radioAlert stores type 2, in place of the default 1.
        assertEquals(2, G.preferences.getInt("phone_detection_show_type", 1));

        home.findViewById(R.id.txtBalance).performClick();
        // Tapping the balance text opens the packages screen.
        assertTrue(shown(home) instanceof Pakages);

        open(new Setting());
        ((CompoundButton) home.findViewById(R.id.switchTheme)).setChecked(true);
        assertTrue(G.preferences.getBoolean("dark_theme", false));
        // Dark theme is saved and applied at once; ServerTestBase resets the night mode after each
        // test.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
